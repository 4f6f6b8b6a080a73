package com.ec.union.ecu.spg.intface;

/** Stand-in for the sign-in SDK's quit answer. */
public interface IECQuitResultListener {
    void onQuit();

    void onCancel();
}
