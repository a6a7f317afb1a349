/*
 * Holds one selected contract mode as an int. It starts as RENT_OUT until setCurrentMode replaces
 * it.
 */
package cydetec.link.lease.trusteeship.bean;

public class ContractMode {
    public static final int RENT_IN = 1;
    public static final int RENT_OUT = 2;
    public static final int RENT_MIXTURE = 3;//租入租出都包含

    int currentMode = ContractMode.RENT_OUT;

    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Any int is accepted; nothing checks it against the three constants.
     */
    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }
}
