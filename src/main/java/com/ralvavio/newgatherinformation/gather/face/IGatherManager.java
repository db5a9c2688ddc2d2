/*
 * An empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.ralvavio.newgatherinformation.gather.face;

public interface IGatherManager {

}
