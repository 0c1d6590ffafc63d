package com.jalvedex.social;

/** Stand-in for the social SDK's challenge record. */
public class PPYSocialChallengeRecord {
    private int definitionId;
    private int receiverId;
    private String message;
    private String payload;
    private byte[] payloadBinary;
    private int payloadType;

    public int getChallengeDefinitionID() { return definitionId; }
    public int getReceiverUserID() { return receiverId; }
    public String getMessage() { return message; }
    public String getPayload() { return payload; }
    public byte[] getPayloadBinary() { return payloadBinary; }
    public int getPayloadType() { return payloadType; }
}
