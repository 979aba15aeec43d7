/*
 * Checks PortValidator through ValidatorUtil.check, which returns a list of error messages that is
 * empty for a valid value, and checks that ValidatorFactory refuses calls that cannot give a
 * validator.
 */
package jp.belritec.util.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import jp.belritec.util.validation.impl.PortValidator;

import org.junit.Test;

public class ValidatorTest {

	private static final Class[] PORT = {PortValidator.class};

	@Test
	public void portValidatorTakesPortNumbers() throws Exception {
		// The range 0 to 65535 is inclusive at both ends, and 65536 gives one message that quotes
		// the value.
		assertTrue(ValidatorUtil.check(PORT, "0").isEmpty());
		assertTrue(ValidatorUtil.check(PORT, "6360").isEmpty());
		assertTrue(ValidatorUtil.check(PORT, "65535").isEmpty());
		assertEquals(Arrays.asList("[65536]はポート番号の形式と一致しません"), ValidatorUtil.check(PORT, "65536"));
		// A value that is not a number gives one message.
		assertEquals(1, ValidatorUtil.check(PORT, "63a").size());
	}

	@Test
	public void factoryRefusesWhatIsNoValidator() {
		// Refused cases are a null class, a null value, a class that is not a validator, and the
		// Validator type itself, and each must throw ValidatorException.
		Object[][] refused = {
			{null, "1"},
			{PortValidator.class, null},
			{String.class, "1"},
			{Validator.class, "1"},
		};
		for (Object[] call : refused) {
			try {
				ValidatorFactory.getValidator((Class) call[0], (String) call[1]);
				fail(Arrays.toString(call));
			} catch (ValidatorException expected) {
			}
		}
	}
}
