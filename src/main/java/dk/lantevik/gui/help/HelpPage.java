/*
 * Help topics; their ordinals index the help texts, images and seen flags.
 */
package dk.lantevik.gui.help;

public enum HelpPage {
	HowToFly,
	MumComing,
	Swoosh,
	FireMode;
}
