package core;

/** What a plugin sends through. */
public interface Transport {
}
