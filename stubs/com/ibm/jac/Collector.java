// Stand-in for the collector host's API (com.ibm.jac), which no registry serves: the type of every collector.
package com.ibm.jac;

/**
 * A collector that the host loads.
 */
public interface Collector {
}
