/*
 * Device types each carry a fixed string code; code order differs from declaration order, since
 * STB is "6" and PREGNANCY is "5".
 */
package unnamed;

/**
 * Device type.
 */
public enum DeviceType {
    GLUCOSE ("1"), THERMOMET("2"), SPTHYGMOMANOMET("3"), ICAM("4"), STB("6"), PREGNANCY("5");

    public String code;

    private DeviceType(String code) {
        this.code = code;
    }
}
