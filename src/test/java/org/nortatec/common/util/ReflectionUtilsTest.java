package org.nortatec.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReflectionUtilsTest {

	static class Base {
		private String name = "base";

		public void setName(String name) {
			this.name = name;
		}
	}

	static class Child extends Base {
		int level = 2;

		public int getLevel() {
			return level;
		}
	}

	@Test
	void findFieldSearchesSuperClasses() {
		assertEquals(Base.class, ReflectionUtils.findField("name", Child.class).getDeclaringClass());
		assertNull(ReflectionUtils.findField("missing", Child.class));
	}

	@Test
	void findSetterFindsInheritedSetterAndItsType() {
		Method setter = ReflectionUtils.findSetter("name", Child.class);
		assertEquals("setName", setter.getName());
		assertEquals(String.class, ReflectionUtils.setterType(setter));
		assertNull(ReflectionUtils.findSetter("level", Child.class));
	}

	@Test
	void setterTypeRejectsANonSetter() throws Exception {
		Method getter = Child.class.getMethod("getLevel");
		assertThrows(RuntimeException.class, () -> ReflectionUtils.setterType(getter));
	}

	@Test
	void setFieldAndReadFieldReachPrivateInheritedFields() throws Exception {
		Child child = new Child();
		ReflectionUtils.setField(child, "name", "changed");
		assertEquals("changed", ReflectionUtils.readField("name", child));
	}

	@Test
	void toMapHoldsOwnAndInheritedFields() throws Exception {
		assertEquals(Map.of("level", 2, "name", "base"), ReflectionUtils.toMap(new Child()));
	}
}
