/*
 * Background thread that ends the splash screen. It may wait first, then launches SiteListActivity
 * with a MAIN/LAUNCHER intent that carries START_TYPE, and finishes the splash activity. The start
 * type decides the extra step: 1 adds the export setup path, 2 selects the given site in
 * SiteManager before launch, and any other value copies the caller's extras when there are any.
 * The launch sits in finally, so it happens even if the wait is interrupted or throws.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.config.SiteManager;

final class SplashStartThread extends Thread
{
    private SplashActivity splashActivity;

    private int startType;

    private String setupPath;

    private DeviceConfig site;

    private Bundle extras;

    SplashStartThread(SplashActivity splashActivity, int type, String setupPath, DeviceConfig deviceConfig, Bundle extras)
    {
        this.splashActivity = splashActivity;
        startType = type;
        this.setupPath = setupPath;
        site = deviceConfig;
        this.extras = extras;
    }

    public final void run()
    {
        Intent intent;

        try
        {
            // keep the splash screen up for three seconds when the delay is set
            if( SplashActivity.config.showDelay )
            {
                int waitTime = 0;
                // Thirty sleeps of 100 ms give about 3000 ms. An interrupt throws out of the loop,
                // which ends the wait early and skips onDelayFinished.
                while( waitTime < 3000 )
                {
                    Thread.yield();
                    Thread.sleep( 100 );
                    waitTime = waitTime + 100;
                }
                SplashActivity.onDelayFinished();
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            // The intent is built on the static SplashActivity.context, while startActivity and
            // finish are called on the splashActivity field.
            intent = new Intent( SplashActivity.context, SiteListActivity.class );
            intent.setAction( "android.intent.action.MAIN" );
            intent.addCategory( "android.intent.category.LAUNCHER" );
            intent.putExtra( "START_TYPE", startType );
            switch( startType )
            {
                case 1 :
                    intent.putExtra( "EXPORT_SETUP_PATH", setupPath );
                    break;

                case 2 :
                    // For type 2 the site is passed through SiteManager's selection rather than as
                    // an intent extra.
                    SiteManager.getInstance().select( site );
                    break;

                default :
                    // Null extras add nothing, and the intent keeps only START_TYPE.
                    if( extras == null )
                    {
                        break;
                    }
                    intent.putExtras( extras );
                    break;
            }
            splashActivity.startActivity( intent );
            splashActivity.finish();
        }
    }
}
