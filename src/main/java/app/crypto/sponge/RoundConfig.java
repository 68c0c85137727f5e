package app.crypto.sponge;

/**
 * Settings handed to a block transform when it is built; StateWordLoader takes none of them.
 */
public final class RoundConfig {
}
