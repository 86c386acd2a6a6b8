package com.zennenor.android.rasmobile.activity;

/**
 * NAT type of the connection and the one the DVRNS server holds for the site.
 */
public interface NatTypeProvider {
	int getNatType();

	int getLocalNatType();
}
