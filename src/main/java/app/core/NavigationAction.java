/*
 * Lists navigation commands, each with a lowercase label. fromLabel maps text back to a constant
 * regardless of case, returning null for a null label or one that matches none.
 */
package app.core;

public enum NavigationAction {
	NONE("none"),
	CLOSE("close"),
	BACK("back"),
	FORWARD("forward"),
	REFRESH("refresh");

    private String label;

    NavigationAction(String label) {
        this.label = label;
    }
    
    public String getLabel() {
    	return label;
    }
    
    public static NavigationAction fromLabel(String label) {
    	if (label != null) {
    		for (NavigationAction action: NavigationAction.values()) {
    			if (label.equalsIgnoreCase(action.label)) {
    				return action;
    			}
    		}
    	}
    	return null;
    }
}
