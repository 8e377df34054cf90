/*
 * BaseModel made Serializable, used where only code and msg matter.
 */
package app.widget;

import java.io.Serializable;

public class BaseBean extends BaseModel implements Serializable {
}
