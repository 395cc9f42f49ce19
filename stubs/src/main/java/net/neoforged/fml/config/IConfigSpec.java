// Stand-in for FML's IConfigSpec: a config definition that a mod registers.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
