// Stand-in for Google Play services' advertising id (not rebuilt here): the stand-in never throws it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
