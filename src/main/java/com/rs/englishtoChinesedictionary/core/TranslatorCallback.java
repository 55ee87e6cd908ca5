package com.rs.englishtoChinesedictionary.core;

/**
 * Receives the result of a network client on the main thread.
 */
public interface TranslatorCallback {
    /**
     * On failure, the shown clients pass their fallback text here instead.
     */
    void run(String resultJsonString);
}
