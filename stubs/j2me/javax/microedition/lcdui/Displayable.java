// Stands in for the J2ME-on-Android layer's Displayable: what a Display can show (a Canvas or a Form).
package javax.microedition.lcdui;

public interface Displayable {
}
