package com.dlsc.djt.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/**
 * The DjtUtil class contains various utilities and  static methods that are 
 * accessible to all toolkit components. 
 */
public class DjtUtil {
   // The default is to use the substitute DjtURLDisplay (URLDisplayer).
   private static DjtURLDisplay urlDisplay = new URLDisplayer(); 
   
   /**
    * Updates the UI of all menu items in a popup menu.
    * Enables a change of the L&F to be reflected in all menus, etc.
    * @param popup The popup menu to be updated.
    */
   public static void updatePopupUI(JPopupMenu popup) {
      // The popup is updated before its items. Subelements that are not menu items are skipped
      // here.
      popup.updateUI();
      MenuElement[] psub = popup.getSubElements();
      if (psub != null) {
         int s = psub.length;
         for (int j = 0; j < s; j++) {
            if (psub[j] instanceof JMenuItem) {
               updateMenuUI((JMenuItem)psub[j]);
            }
         }
      }
   }
   
   /**
    * Updates the UI of all children menu items.
    * Enables a change of the L&F to be reflected in all menus, etc.
    * @param item The menu item to be updated.
    */
   public static void updateMenuUI(JMenuItem item){
      item.updateUI();
      // A JMenu lists its popup menu among its subelements, so this method and updatePopupUI call
      // each other to reach every nested level of the menu tree.
      MenuElement[] sub = item.getSubElements();
      if(sub!=null){
         int l = sub.length;
         for(int i = 0; i < l; i++){
            if(sub[i] instanceof JMenuItem){
               updateMenuUI((JMenuItem)sub[i]);
            }else if(sub[i] instanceof JPopupMenu){
               updatePopupUI((JPopupMenu)sub[i]);
            }
         }
      }
   }

   /**
    * Returns the parent Frame for the specified Component.
    * @param comp The component.
    * @return the parent Frame of the component.
    */
   public static Frame getFrame(Component comp) {
      if (comp != null) {
         // The search starts at the parent, so a Frame passed in is never returned itself. If the
         // topmost ancestor is not a Frame, the result is null.
         Container parent = comp.getParent();
	 if(parent != null){
	    while(parent.getParent() != null
		  && !(parent instanceof Frame)){
	       parent = parent.getParent();
	    }
	    if(parent instanceof Frame){
	      return (Frame)parent;
	    }
	 }
      }
      return null;
   }

   /**
    * Returns the parent JInternalFrame for the specified Component.
    * @param comp The component.
    * @return the parent JInternalFrame of the component.
    */
   public static JInternalFrame getInternalFrame(Component comp) {
      if (comp != null) {
         // As in getFrame, the component itself is not tested. Null is returned when no ancestor
         // is a JInternalFrame.
         Container parent = comp.getParent();
	 if(parent != null){
	    while(parent.getParent() != null
		  && !(parent instanceof JInternalFrame)){
	       parent = parent.getParent();
	    }
	    if(parent instanceof JInternalFrame){
	      return (JInternalFrame)parent;
	    }
	 }
      }
      return null;
   }

   /**
    * Returns the desktop pane for the specified component.
    * The desktop pane is a component of type JDesktopPane, which is a parent of
    * the component.
    * @param comp The Component.
    * @return The desktop pane; null, if the component has no desktop pane as a
    * parent.
    */                                                                         
   public static JDesktopPane getDesktopPane(Component comp) {
      // comp must not be null. The walk stops at the nearest JDesktopPane ancestor, or at the top
      // of the hierarchy.
      Container parent = comp.getParent();
      while (parent != null && !(parent instanceof JDesktopPane)) {
         parent = parent.getParent();
      }
      if (parent != null && parent instanceof JDesktopPane) {
         return (JDesktopPane)parent;
      }
      else {
         return null;
      }
   }
   
   /**
    * Returns wether or not the given component is placed on a JDesktopPane.
    * @param comp The component in question.
    * @return boolean -- true if one of comp's ancestors is a JDesktopPane.
    * @return boolean -- false if none of comp's ancestors is a JDesktopPane, or if comp's parent is null.
    */
   public static boolean isInternal(Component comp) {
      // This is the same walk as in getDesktopPane, so comp must not be null here either.
      Container parent = comp.getParent();
      boolean internal = false;
      while (parent != null && !(parent instanceof JDesktopPane)) {
         parent = parent.getParent();
      }
      if (parent != null && parent instanceof JDesktopPane) 
         internal = true;
      return internal;
   }

   /**
    * Set the desired DjtURLDisplay instance to be used when invoking
    * displayURL(url).
    *
    * @param display The DjtURLDisplay instance.
    *
    * @see #getURLDisplay()
    */
   public static void setURLDisplay(DjtURLDisplay display) {
      // Null is accepted. displayURL then prints an error instead of opening anything.
      urlDisplay=display;
   }

   /**
    * Get the currently registered DjtURLDisplay instance.
    *
    * @return DjtURLDisplay currently used when invoking displayURL(url).
    *
    * @see #setURLDisplay(DjtURLDisplay)
    */
   public static DjtURLDisplay getURLDisplay() {
      return urlDisplay;
   }

   /**
    * Display the desired URL.
    *
    * <p><b>Note:</b>If the urlDisplay has been set to null (using
    * setURLDisplay(display)), nothing will be displayed and an error
    * message is printed instead.
    *
    * @see #getURLDisplay()
    * @see #setURLDisplay(DjtURLDisplay)
    */
   public static void displayURL(String url) {
      // Only a null check is made here; the url is handed on unchanged.
      if(urlDisplay != null)
         urlDisplay.displayURL(url);
      else
         System.err.println("DjtUtil:displayURL():no instance of DjtURLDisplay specified!");
   }

} // DjtUtil
