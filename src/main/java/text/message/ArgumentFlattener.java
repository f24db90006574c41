/*
 * Flattens nested Object arrays into one flat array. Each inner array's elements are spliced in
 * where that array stood, at any depth of nesting.
 */
package text.message;

import java.util.ArrayList;
import java.util.List;

public class ArgumentFlattener {

    /**
     * A null input gives an empty array, and null elements are kept. For example, {1, {2, {3}}, 4}
     * becomes {1, 2, 3, 4}.
     */
    public static Object[] flatten(Object[] args) {
        List list = new ArrayList<>();
        Object arg, subArg;

        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                arg = args[i];

                if (arg instanceof Object[]) {
                    Object[] subArgs = (Object[]) arg;
                    Object[] subList = flatten(subArgs);
                    for (int k = 0; k < subList.length; k++) {
                        subArg = subList[k];
                        list.add(subArg);
                    }
                } else {
                    list.add(arg);
                }
            }
        }
        return list.toArray();
    }

}
