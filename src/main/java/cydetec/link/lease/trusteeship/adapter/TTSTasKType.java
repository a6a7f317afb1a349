package cydetec.link.lease.trusteeship.adapter;

/**
 * Holds a single package-private int constant, GOLD_POINT_SXZ, equal to 1.
 */
class TTSTasKType {
    static final int GOLD_POINT_SXZ = 1;
}
