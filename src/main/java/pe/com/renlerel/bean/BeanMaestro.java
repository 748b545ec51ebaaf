package pe.com.renlerel.bean;

/**
 * Row of the master table GRMaestro.
 */
public class BeanMaestro {
    private String description;
    private String value;
    private int id;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // The text a list or chip shows for the row
    @Override
    public String toString() {
        return description;
    }
}
