// Stand-in for the game's text colours; this stand-in's text output shows no colour.
package net.minecraft;

public enum ChatFormatting { DARK_GREEN, GREEN, GOLD }
