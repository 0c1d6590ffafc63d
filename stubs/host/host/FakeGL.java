package host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES driver, which Robolectric does not have: glGenTextures hands
 * out texture names, every other call draws nothing.
 */
public final class FakeGL {
    public static GL10 create() {
        final int[] next = {1};
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    // Only glGenTextures does anything here: it fills in names counting up from 1
                    // across all calls on this proxy, where a real driver also draws and reports
                    // its state.
                    if (method.getName().equals("glGenTextures")) {
                        int count = (Integer) args[0];
                        int[] names = (int[]) args[1];
                        int offset = (Integer) args[2];
                        for (int i = 0; i < count; i++) {
                            names[offset + i] = next[0]++;
                        }
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) {
                        return 0;
                    } else if (type == boolean.class) {
                        return false;
                    } else if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : method.getName().equals("equals") ? proxy == args[0] : "FakeGL";
                    }
                    return null;
                });
    }
}
