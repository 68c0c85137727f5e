package app.crypto.sponge;

/**
 * One block step: reads a block of input and leaves its results in the implementation's state or
 * in the output.
 */
public interface BlockTransform {
    /**
     * This interface fixes neither array's length.
     */
    void absorbBlock(byte[] input, byte[] output);
}
