/*
 * Plain holder of a label and an on/off flag, whose setters are package-private so only code in
 * app.core can change them.
 */
package app.core;

public class SettingEntry {
    private boolean enabled;
    private String label;
    public boolean getEnabled(){
        return enabled;
    }
    void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }
}
