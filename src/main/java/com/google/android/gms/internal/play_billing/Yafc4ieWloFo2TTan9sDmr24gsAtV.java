package com.google.android.gms.internal.play_billing;

public final class Yafc4ieWloFo2TTan9sDmr24gsAtV extends qSZEYgT184Uj implements W2e3YjpZARlCx {
    private static final Yafc4ieWloFo2TTan9sDmr24gsAtV zzb;

    static {
        Yafc4ieWloFo2TTan9sDmr24gsAtV emptyMessage = new Yafc4ieWloFo2TTan9sDmr24gsAtV();
        zzb = emptyMessage;
        qSZEYgT184Uj.fRYn9hlNKC6ByLat(Yafc4ieWloFo2TTan9sDmr24gsAtV.class, emptyMessage);
    }

    private Yafc4ieWloFo2TTan9sDmr24gsAtV() {
    }

    public static Yafc4ieWloFo2TTan9sDmr24gsAtV RhiQnqSYgyB6iXI8FWPuqZvQtH() {
        return zzb;
    }

    static Yafc4ieWloFo2TTan9sDmr24gsAtV imYB8bvhMYz0mbNX() {
        return zzb;
    }

    @Override // com.google.android.gms.internal.play_billing.qSZEYgT184Uj
    protected final Object tl3jeLk1rs(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            case 6:
                return null;
            case 2:
                return qSZEYgT184Uj.b9XDMzRgUfP(zzb, "\u0004\u0000", (Object[]) null);
            case 3:
                return new Yafc4ieWloFo2TTan9sDmr24gsAtV();
            case 4:
                return new skTEkXy0216iGecyd5L8(null);
            case 5:
                return zzb;
            default:
                return null;
        }
    }
}
