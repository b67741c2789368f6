// Stand-in for com.google.android.gms.internal.zzt, an obfuscated Google Play services class whose
// TAG constant BannersAPI uses as a log tag. No Play services version served to this build has it.
package com.google.android.gms.internal;

public class zzt {
    public static final String TAG = "Volley";
}
