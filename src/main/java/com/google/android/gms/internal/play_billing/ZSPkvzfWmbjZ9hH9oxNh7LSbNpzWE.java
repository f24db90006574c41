/*
 * Message-only Throwable whose fillInStackTrace returns itself, so no stack trace is captured.
 */
package com.google.android.gms.internal.play_billing;

final class ZSPkvzfWmbjZ9hH9oxNh7LSbNpzWE extends Throwable {
    ZSPkvzfWmbjZ9hH9oxNh7LSbNpzWE(String str) {
        super(str);
    }

    @Override // java.lang.Throwable
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }
}
