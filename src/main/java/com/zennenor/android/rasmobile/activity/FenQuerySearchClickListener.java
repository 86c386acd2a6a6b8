/*
 * Click handler for the query screen's search button. It reads the identifier from the activity,
 * points RCore at the server address and port typed into the activity, runs RQuerier.query, and
 * copies the returned IP addresses, ports and NAT type back into the activity's fields. When the
 * identifier is empty, the network is unavailable or the query returns null, it returns with no
 * message. The fields are filled even when the result code is not SUCCESS; only in that case is
 * showQueryError called as well.
 */
package com.zennenor.android.rasmobile.activity;

import android.view.View;

import com.zennenor.android.redx.RQueryResult;
import com.zennenor.android.redx.RString;
import com.zennenor.android.redx.ResultCode;
import com.zennenor.android.redx.core.RCore;
import com.zennenor.android.redx.util.NetworkUtil;
import com.zennenor.android.redx.util.RQuerier;

final class FenQuerySearchClickListener implements View.OnClickListener
{
    private FenQuerierActivity activity;

    FenQuerySearchClickListener(FenQuerierActivity fenQuerierActivity)
    {
        activity = fenQuerierActivity;
    }

    public final void onClick(View view)
    {
        String rasIdentifier;
        RString rasCode;
        RQueryResult rQueryObj;
        rasIdentifier = activity.rasIdField.getValue();

        if( rasIdentifier.isEmpty() )
        {
            return;
        }

        rasCode = new RString();

        rasCode.set(rasIdentifier);

        if( !NetworkUtil.isAvailable() )
        {
            return;
        }

        // The server must be set before RQuerier.query runs. The port text goes through
        // Integer.parseInt, which throws NumberFormatException on empty or non-numeric text.
        RCore.getInstance().setDvrnsServer( activity.serverAddressField.getValue(), Integer.parseInt(activity.serverPortField.getValue()) );

        rQueryObj = RQuerier.query(rasCode);

        if( rQueryObj == null )
        {
            return;
        }

        int port1;
        int port3;
        int port5;

        this.activity.primaryIpField.setValue( rQueryObj.getPrimaryIpAddress() );

        this.activity.secondaryIpField.setValue( rQueryObj.getSecondaryIpAddress() );

        port1 = rQueryObj.getPort1();

        this.activity.port1Field.setValue( Integer.toString( port1 ) );
        // Each port field gets the number twice: as display text and as the raw int passed to
        // setStatus.
        this.activity.port1Field.setStatus( port1 );

        port5 = rQueryObj.getPort5();

        this.activity.port5Field.setValue( Integer.toString( port5 ) );
        this.activity.port5Field.setStatus( port5 );

        port3 = rQueryObj.getPort3();

        this.activity.port3Field.setValue( Integer.toString( port3 ) );
        this.activity.port3Field.setStatus( port3 );

        this.activity.natTypeField.setValue( rQueryObj.getNatType() );

        if( rQueryObj.getResult() == ResultCode.SUCCESS )
        {
            return;
        }

        // The error text is the ResultCode constant's name() rather than a localized string.
        activity.showQueryError( rQueryObj.getResult().name() );
    }
}
