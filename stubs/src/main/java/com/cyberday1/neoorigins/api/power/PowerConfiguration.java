// Stand-in for NeoOrigins' PowerConfiguration: marker for a power type's decoded config.
package com.cyberday1.neoorigins.api.power;

public interface PowerConfiguration {
}
