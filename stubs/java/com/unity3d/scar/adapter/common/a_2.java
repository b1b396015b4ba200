// Stand-in for the Unity ads adapter's signal callback (the adapter is not served): told the signal made for an ad unit.
package com.unity3d.scar.adapter.common;

public interface a_2 {
    void a(String adUnitId, String signal);
}
