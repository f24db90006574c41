/*
 * Exposes int view ids as public static non-final fields, in three blank-line-separated groups of
 * nineteen, twenty-three and three. All 45 values are distinct. Thirty-three of them fill
 * 2131230726 to 2131230758 without a gap. The other twelve lie between 2131230873 and 2131230885,
 * and 2131230882 does not appear.
 */
package app.res;

public final class IdRes
{
    public static int idAlpha = 2131230728;
    public static int idBeta = 2131230746;
    public static int idDelta = 2131230876;
    public static int idEpsilon = 2131230727;
    public static int idZeta = 2131230738;
    public static int idEta = 2131230874;
    public static int idTheta = 2131230737;
    public static int idIota = 2131230758;
    public static int idLambda = 2131230875;
    public static int idMu = 2131230743;
    public static int idNu = 2131230734;
    public static int idXi = 2131230735;
    public static int idPi = 2131230750;
    public static int idRho = 2131230755;
    public static int idSigma = 2131230745;
    public static int idTau = 2131230873;
    public static int idPhi = 2131230751;
    public static int idChi = 2131230880;
    public static int idPsi = 2131230883;

    /**
     * A name ending in 2 holds its own value, unrelated to the same name without the suffix:
     * idAlpha2 is 2131230736 while idAlpha is 2131230728.
     */
    public static int idAlpha2 = 2131230736;
    public static int idBeta2 = 2131230740;
    public static int idDelta2 = 2131230885;
    public static int idEpsilon2 = 2131230749;
    public static int idZeta2 = 2131230731;
    public static int idEta2 = 2131230884;
    public static int idTheta2 = 2131230878;
    public static int idIota2 = 2131230877;
    public static int idLambda2 = 2131230729;
    public static int idMu2 = 2131230752;
    public static int idNu2 = 2131230730;
    public static int idXi2 = 2131230747;
    public static int idGamma = 2131230726;
    public static int idPi2 = 2131230756;
    public static int idKappa = 2131230733;
    public static int idRho2 = 2131230744;
    public static int idSigma2 = 2131230754;
    public static int idOmicron = 2131230757;
    public static int idTau2 = 2131230748;
    public static int idOmega = 2131230742;
    public static int idPhi2 = 2131230732;
    public static int idChi2 = 2131230753;
    public static int idPsi2 = 2131230739;

    /**
     * In this group, idAlpha3 falls in the low run of values, while idUpsilon and idBeta3 fall in
     * the high run.
     */
    public static int idAlpha3 = 2131230741;
    public static int idUpsilon = 2131230881;
    public static int idBeta3 = 2131230879;

}
