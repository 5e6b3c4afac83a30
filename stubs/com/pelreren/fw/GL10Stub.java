package com.pelreren.fw;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for a GPU renderer: an OpenGL ES 1.x context for hosts that have none (the start
 * harness under Robolectric). glGenTextures hands out increasing texture names, every other call is
 * ignored and returns 0 or null.
 */
public class GL10Stub
{
  public static GL10 create()
  {
    InvocationHandler handler = new InvocationHandler()
    {
      private int nextName = 1;

      @Override
      public Object invoke(Object proxy, Method m, Object[] args)
      {
        String name = m.getName();
        if (name.equals("glGenTextures"))
        {
          int n = (Integer) args[0];
          for (int i = 0; i < n; i++)
          {
            if (args[1] instanceof int[])
            {
              ((int[]) args[1])[(Integer) args[2] + i] = nextName++;
            }
            else
            {
              ((IntBuffer) args[1]).put(nextName++);
            }
          }
          return null;
        }
        if (name.equals("equals"))
        {
          return proxy == args[0];
        }
        if (name.equals("hashCode"))
        {
          return System.identityHashCode(proxy);
        }
        if (name.equals("toString"))
        {
          return "GL10Stub";
        }
        // GL10 returns only int (glGetError: GL_NO_ERROR) and String (glGetString).
        return (m.getReturnType() == int.class) ? (Object) 0 : null;
      }
    };
    return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, handler);
  }
}
