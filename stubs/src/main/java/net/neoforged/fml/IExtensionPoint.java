// Stand-in for FML's IExtensionPoint: marker of the values a mod hands to ModContainer.registerExtensionPoint.
package net.neoforged.fml;

public interface IExtensionPoint {
}
