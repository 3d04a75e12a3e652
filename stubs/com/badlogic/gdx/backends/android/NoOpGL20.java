/*
 * A GL20 proxy that draws nothing. glGetShaderiv and glGetProgramiv write 1 for any query, where
 * OpenGL reports each object's real state.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the phone's GPU: a GL20 that draws nothing, hands out ids and reports shaders compiled. */
final class NoOpGL20 {
	static GL20 create() {
		AtomicInteger ids = new AtomicInteger(1);
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, m, args) -> {
			switch (m.getName()) {
			case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer":
			case "glGenFramebuffer": case "glGenRenderbuffer":
				return ids.getAndIncrement();
			case "glGetShaderiv": case "glGetProgramiv":
				((IntBuffer) args[2]).put(((IntBuffer) args[2]).position(), 1);
				return null;
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			}
			Class<?> r = m.getReturnType();
			return r == int.class ? 0 : r == boolean.class ? false : r == float.class ? 0f : r == String.class ? "" : null;
		});
	}
}
