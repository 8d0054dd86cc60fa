/*
 * Serializable contact record holding a customer service name, number, id and freepp id, with a
 * toString for logging.
 */
package unnamed;

import java.io.Serializable;

public class CustomerServiceProfile implements Serializable {
    /**
     * Private with no accessor here, so it is visible only through toString.
     */
    private String name;
    public String number;
    public String id;
    public String freeppId;

    @Override
    public String toString() {
        return "CustomerServiceProfile{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", id='" + id + '\'' +
                ", freepp_id='" + freeppId + '\'' +
                '}';
    }
}
