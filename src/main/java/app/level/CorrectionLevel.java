/*
 * Four levels, each holding a two-bit code.
 */
package app.level;

public enum CorrectionLevel {
    L(0x01),
    M(0x00),
    Q(0x03),
    H(0x02);

    // Indexed by the encoded bits value.
    public static final CorrectionLevel[] FOR_BITS = {M, L, H, Q};
    public final int bits;

    CorrectionLevel(int bits){
        this.bits = bits;
    }

    /**
     * FOR_BITS inverts the code table, so forBits(2) returns H and forBits(4) throws
     * IllegalArgumentException.
     */
    public static CorrectionLevel forBits(int bits) {
        if (bits >= 0 && bits < FOR_BITS.length) {
            return FOR_BITS[bits];
        }
        throw new IllegalArgumentException();
    }

    public int getBits(){
        return bits;
    }
}
