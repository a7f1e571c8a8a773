package com.obrovan.senncodpc.provisioning.received_intents;

/**
 * One local "dpc-event" message, ready to run.
 */
public interface OnReceiveIntentsCommand {

    void execute();
}
