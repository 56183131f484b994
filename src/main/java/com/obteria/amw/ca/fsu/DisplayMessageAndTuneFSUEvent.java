/*
 * Typed view of a tune event that exposes the network, service and transport IDs; toString extends
 * the shared FSUEvent summary with them.
 */
package com.obteria.amw.ca.fsu;

public abstract class DisplayMessageAndTuneFSUEvent extends FSUEvent {

    public abstract int getNetworkID();

    public abstract int getServiceID();

    public abstract int getTransportID();

    /**
     * The IDs follow in network, transport, service order.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        super.appendToString(stringBuffer);
        stringBuffer.append(" network-id=").append(getNetworkID());
        stringBuffer.append(" transport-id=").append(getTransportID());
        stringBuffer.append(" service-id=").append(getServiceID());
        return stringBuffer.toString();
    }
}
