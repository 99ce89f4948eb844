package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in for the store's billing service: it answers unpaid (RESPONSE_CODE 0, no owned SKU). Only a binder that a
 * test hands to bindService itself, a Stub of its own, can answer otherwise.
 */
public interface IInAppBillingService extends IInterface {

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        public static IInAppBillingService asInterface(IBinder service) {
            if (service instanceof IInAppBillingService) {
                return (IInAppBillingService) service;
            }
            // A null or foreign binder gets this fixed answer; generated AIDL code gives null for
            // null, and otherwise a proxy to the remote service.
            return new Stub() {
                @Override
                public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                    Bundle ownedItems = new Bundle();
                    ownedItems.putInt("RESPONSE_CODE", 0);
                    ownedItems.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                    return ownedItems;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
