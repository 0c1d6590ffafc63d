/*
 * A fixed stage number, read through one getter, decides where the rate prompt shows.
 */
package com.rating;

/**
 * When the game asks for a rating.
 */
public final class RateSettings {
    /** The stage whose clear shows the rate prompt; 0 or less turns the prompt off. */
    private static final int PROMPT_STAGE = 5;

    public static int getPromptStage() {
        return PROMPT_STAGE;
    }
}
