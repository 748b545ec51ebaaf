/*
 * Holds the id, name and description of a notification channel as three strings with plain getters
 * and setters; nothing is checked or derived.
 */
package pe.com.selnelia.bean;

/**
 * Notification channel to create: id, name and description.
 */
public class BeanChannel {
    /**
     * Each field stays null until its setter runs.
     */
    private String idChannel;
    private String nameChannel;
    private String descriptionChannel;

    public String getIdChannel() {
        return idChannel;
    }

    public void setIdChannel(String idChannel) {
        this.idChannel = idChannel;
    }

    public String getNameChannel() {
        return nameChannel;
    }

    public void setNameChannel(String nameChannel) {
        this.nameChannel = nameChannel;
    }

    public String getDescriptionChannel() {
        return descriptionChannel;
    }

    public void setDescriptionChannel(String descriptionChannel) {
        this.descriptionChannel = descriptionChannel;
    }
}
