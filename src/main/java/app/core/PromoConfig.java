package app.core;

/**
 * Promo entries "days:feature|...|texts" for the incentive levels; the int arguments are not
 * used in this app.
 */
public class PromoConfig implements AdCallback {
    private final String[] entries;

    public PromoConfig(int type, String level1, String level2, String level3, int incentive, int nonIncentive) {
        entries = new String[]{level1, level2, level3};
    }

    @Override
    public String[] getPackages() {
        return entries;
    }
}
