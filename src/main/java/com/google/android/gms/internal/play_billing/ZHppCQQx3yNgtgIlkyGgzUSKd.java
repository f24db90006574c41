/*
 * Empty package-private class with no fields, constructors or methods declared.
 */
package com.google.android.gms.internal.play_billing;

class ZHppCQQx3yNgtgIlkyGgzUSKd {
}
