/*
 * Tier record with fixed base and maximum rates, created through five static factory methods.
 */
package unnamed;

public final class FeeTier {
    public int baseRate;
    public int bonus;
    public int maxRate;
    private int tierId;

    public FeeTier() {
    }

    /**
     * Each factory tier starts with bonus 0, while the public no-argument constructor leaves all
     * four fields at 0.
     */
    private FeeTier(int i, int i2, int i3) {
        this.tierId = i;
        this.bonus = 0;
        this.baseRate = i2;
        this.maxRate = i3;
    }

    /**
     * Tiers 1 and 5 carry the same rates, 50 and 150.
     */
    public static FeeTier levelOne() {
        return new FeeTier(1, 50, 150);
    }

    public static FeeTier levelTwo() {
        return new FeeTier(2, 40, 150);
    }

    public static FeeTier levelThree() {
        return new FeeTier(3, 30, 100);
    }

    public static FeeTier levelFour() {
        return new FeeTier(4, 35, 100);
    }

    public static FeeTier levelFive() {
        return new FeeTier(5, 50, 150);
    }
}
