// Stand-in for the server: a packet to a client.
package net.minecraft.server.v1_7_R4;

public abstract class Packet {
}
