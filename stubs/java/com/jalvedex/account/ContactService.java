package com.jalvedex.account;

/** Stand-in for the social SDK's address book reader (contacts are not read here). */
public final class ContactService {
    private static final ContactManager manager = new ContactManager();

    public static ContactManager getContactManager() { return manager; }

    public static final class ContactManager {
        public void collectPhonesEmails(int type) { Logger.missedFeature("contacts"); }
    }
}
