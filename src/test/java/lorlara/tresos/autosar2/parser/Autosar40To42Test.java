/*
 * Runs each test once per AUTOSAR release that versions lists, from 4.0.2 to 4.2.2, and each
 * release reads the defs.arxml and values.arxml fixtures of its own package. The two round-trip
 * tests turn the tree they read into text with dump and search it for expected lines, then search
 * the written ARXML for the schema location and for key elements. The other tests give the reader
 * or writer an altered copy of a fixture made by broken and look for one status code and its
 * message. Every test takes the five columns of versions in the same order plus a fresh temporary
 * directory, so adding a column means changing every signature.
 */
package lorlara.tresos.autosar2.parser;

import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.assertOk;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.broken;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.data;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.definitions;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.validation;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.writtenAgainIsTheSame;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.dump;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.has;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.problems;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.read;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.roundTrip;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.write;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.writeErrorsBesideCalculatedAttributesAreReported;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.AbstractXMLParser;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * AUTOSAR 4.0.2, 4.0.3, 4.1.3, 4.2.1 and 4.2.2 (namespace http://autosar.org/schema/r4.0): ECUC module definitions
 * and ECUC module configuration values read, written, re-read, and the error paths.
 */
class Autosar40To42Test {

	/** Package, content type, schema file, whether SHORT-NAMEs may hold "__", how the config classes read. */
	static Stream<Arguments> versions() {
		// The expected IMPLEMENTATIONCONFIGCLASS text for 4.0.2 to 4.1.3 is a single BOTH entry.
		String both = "BOTH:VariantPreCompile:PreCompile";
		// From 4.2.1 on, the dump is expected to hold separate VALUE and MULTIPLICITY entries
		// joined by a bar.
		String split = "VALUE:VariantPreCompile:PreCompile|MULTIPLICITY:VariantPreCompile:PreCompile";
		// Each row gives, in order: package, content type, XSD file name, the double-underscore
		// flag and the config class text. Only asc422 sets the flag to true.
		return Stream.of(
				Arguments.of("asc402", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_402, "AUTOSAR_4-0-2.xsd", false, both),
				Arguments.of("asc403", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_403, "AUTOSAR_4-0-3.xsd", false, both),
				Arguments.of("asc413", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_413, "AUTOSAR_4-1-3.xsd", false, both),
				Arguments.of("asc421", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_421, "AUTOSAR_4-2-1.xsd", false, split),
				Arguments.of("asc422", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_422, "AUTOSAR_4-2-2.xsd", true, split));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void definitionsReadWriteAndReReadToTheSameTree(String pkg, ContentType ct, String xsd, boolean doubleUnderscore,
			String configClasses, @TempDir Path dir) throws Exception {
		// No schema is passed because definitions are read on their own, and the resulting tree is
		// dumped to one string for the contains checks.
		String tree = dump(roundTrip(ct, data(pkg, "defs.arxml"), null, dir));
		// RELEASE is compared with the string form of the content type, so each release must
		// report its own content type.
		assertTrue(tree.contains("LONG-NAME=EN: Test module LOWER-MULTIPLICITY=0 RELEASE=" + ct), tree);
		assertTrue(tree.contains("IntPar [INTEGER] IMPLEMENTATIONCONFIGCLASS=" + configClasses + " ORIGIN=AUTOSAR_ECUC"), tree);
		assertTrue(tree.contains("MODE_B [ENUM-LITERAL-DEF]"), tree);
		// The instance reference definition is expected to show up as two reference children,
		// TARGET and CONTEXT.
		assertTrue(tree.contains("TARGET [REFERENCE]") && tree.contains("CONTEXT [REFERENCE]"), tree);
		assertTrue(tree.contains("Sub [MAP]") && tree.contains("Sel [IDENTIFIABLE] OPTIONAL=true"), tree);

		// This call gets the same directory and file name as roundTrip, with no schema, and
		// returns the text that the element checks below search.
		String written = writtenAgainIsTheSame(ct, dir, "defs.arxml", null);
		// Every release here uses the r4.0 namespace, and only the XSD file name after it differs.
		assertTrue(written.contains("xsi:schemaLocation=\"http://autosar.org/schema/r4.0 " + xsd + "\""), written);
		for (String element : new String[] { "<DEFAULT-VALUE>true</DEFAULT-VALUE>", "<DEFAULT-VALUE>5</DEFAULT-VALUE>",
				"<MAX>255</MAX>", "<MIN>-1.0</MIN>", "<UPPER-MULTIPLICITY>4</UPPER-MULTIPLICITY>",
				"<UPPER-MULTIPLICITY-INFINITE>1</UPPER-MULTIPLICITY-INFINITE>", "<MAX-LENGTH>32</MAX-LENGTH>",
				"<DEFAULT-VALUE>MODE_A</DEFAULT-VALUE>", "<DEFAULT-VALUE>Mod_Callback</DEFAULT-VALUE>",
				"<CONFIG-VARIANT>VARIANT-PRE-COMPILE</CONFIG-VARIANT>", "<DESTINATION-TYPE>SYSTEM-SIGNAL</DESTINATION-TYPE>",
				"<DESTINATION-CONTEXT>SW-COMPONENT-PROTOTYPE</DESTINATION-CONTEXT>",
				"<DESTINATION-TYPE>R-PORT-PROTOTYPE</DESTINATION-TYPE>",
				"<DESTINATION-REF DEST=\"ECUC-PARAM-CONF-CONTAINER-DEF\">/AUTOSAR_Test/Mod/Sel/OptB</DESTINATION-REF>" }) {
			// The element itself is the failure message, so a missing element is named directly in
			// the report.
			assertTrue(written.contains(element), element);
		}
	}

	@ParameterizedTest
	@MethodSource("versions")
	void valuesReadAgainstDefinitionsWriteAndReReadToTheSameTree(String pkg, ContentType ct, String xsd,
			boolean doubleUnderscore, String configClasses, @TempDir Path dir) throws Exception {
		// Values need the schema built from this package's definitions, so that each value node
		// carries the DEF path of its definition.
		DataModel schema = definitions(pkg, ct);
		String tree = dump(roundTrip(ct, data(pkg, "values.arxml"), schema, dir));
		assertTrue(tree.contains("IntPar [INTEGER] = 7 DEF=ASPath:/AUTOSAR_Test/Mod/Gen/IntPar"), tree);
		assertTrue(tree.contains("EnumPar [ENUMERATION] = MODE_B"), tree);
		assertTrue(tree.contains("InfoPar [ADDINFO] = extra info"), tree);
		assertTrue(tree.contains("ChoiceRef [REFERENCE] = ASPath:/Vals/Mod/Sel/OptB"), tree);
		// The dump prints this reference node with the name null. It points at the component
		// prototype of the instance value.
		assertTrue(tree.contains("null [REFERENCE] = ASPath:/Swc/Top/Comp"), tree);
		assertTrue(tree.contains("TARGET [REFERENCE] = ASPath:/Swc/CompType/In"), tree);
		assertTrue(tree.contains("Id [INTEGER] = 4 DEF=ASPath:/AUTOSAR_Test/Mod/Gen/Sub/Id"), tree);
		assertTrue(tree.contains("Flag [BOOLEAN] = false DEF=ASPath:/AUTOSAR_Test/Mod/Sel/OptB/Flag"), tree);

		// The schema is passed to the write as well, and the DEST attributes of the definition
		// refs checked below depend on which definition each value is bound to.
		String written = writtenAgainIsTheSame(ct, dir, "values.arxml", schema);
		assertTrue(written.contains("xsi:schemaLocation=\"http://autosar.org/schema/r4.0 " + xsd + "\""), written);
		for (String element : new String[] {
				"<IMPLEMENTATION-CONFIG-VARIANT>VARIANT-PRE-COMPILE</IMPLEMENTATION-CONFIG-VARIANT>",
				"<DEFINITION-REF DEST=\"ECUC-FUNCTION-NAME-DEF\">/AUTOSAR_Test/Mod/Gen/FuncPar</DEFINITION-REF>",
				"<L-1 L=\"FOR-ALL\">extra info</L-1>", "<VALUE-REF DEST=\"SYSTEM-SIGNAL\">/Signals/Speed</VALUE-REF>",
				"<DEFINITION-REF DEST=\"ECUC-SYMBOLIC-NAME-REFERENCE-DEF\">/AUTOSAR_Test/Mod/Gen/SymRef</DEFINITION-REF>",
				"<TARGET-REF DEST=\"R-PORT-PROTOTYPE\">/Swc/CompType/In</TARGET-REF>",
				"<DEFINITION-REF DEST=\"ECUC-INTEGER-PARAM-DEF\">/AUTOSAR_Test/Mod/Gen/Sub/Id</DEFINITION-REF>" }) {
			assertTrue(written.contains(element), element);
		}
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aWrongRootTagIsAnError(String pkg, ContentType ct, String xsd, boolean doubleUnderscore, String configClasses,
			@TempDir Path dir) throws Exception {
		// Only the opening root tag is renamed. The namespace attribute stays, so the error comes
		// from the element name.
		Path file = broken(dir, data(pkg, "values.arxml"), "AUTOSAR xmlns", "AR-PACKAGES xmlns");
		// The status starts out OK and is handed to the read, which is expected to record the
		// problem in it instead of throwing.
		OperationStatus status = OperationStatus.getOkStatus();
		read(ct, file, definitions(pkg, ct), status);
		assertTrue(has(status, AbstractXMLParser.CODE_XML_READ_ERROR), problems(status));
		// The message must name the element that was found, not just carry the code.
		assertTrue(problems(status).contains("AR-PACKAGES"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aDisallowedTagIsAWarningAndTheRestIsRead(String pkg, ContentType ct, String xsd, boolean doubleUnderscore,
			String configClasses, @TempDir Path dir) throws Exception {
		DataModel schema = definitions(pkg, ct);
		// An unknown element with a VALUE child is inserted right after the Sub_0 short name.
		Path file = broken(dir, data(pkg, "values.arxml"), "<SHORT-NAME>Sub_0</SHORT-NAME>",
				"<SHORT-NAME>Sub_0</SHORT-NAME><ECUC-BAD-TAG><VALUE>1</VALUE></ECUC-BAD-TAG>");
		OperationStatus status = OperationStatus.getOkStatus();
		String tree = dump(read(ct, file, schema, status));
		assertTrue(has(status, ParserOperationStatus.CODE_DISALLOWED_TAG_WARNING), problems(status));
		assertTrue(problems(status).contains("ECUC-BAD-TAG"), problems(status));
		// A disallowed tag is only a warning, so the status must still count as OK.
		assertOk(status);
		OperationStatus valid = OperationStatus.getOkStatus();
		// A fresh schema and status are used to read the untouched fixture. Equal dumps show that
		// the bad element and its child were skipped and that nothing around them was lost.
		assertEquals(dump(read(ct, data(pkg, "values.arxml"), definitions(pkg, ct), valid)), tree);
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aRangeThatIsNoIntegerIsAnError(String pkg, ContentType ct, String xsd, boolean doubleUnderscore,
			String configClasses, @TempDir Path dir) throws Exception {
		// The upper bound 255 of the definitions becomes the non-integer text many.
		Path file = broken(dir, data(pkg, "defs.arxml"), "<MAX>255</MAX>", "<MAX>many</MAX>");
		OperationStatus status = OperationStatus.getOkStatus();
		read(ct, file, null, status);
		assertTrue(has(status, ParserOperationStatus.CODE_INVALID_ATTRIBUTE_VALUE_INTEGER_FILE_INFORMATION), problems(status));
		// The message quotes both the rejected text and the element that held it.
		assertTrue(problems(status).contains("\"many\" of <MAX>"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aShortNameWithDoubleUnderscoreIsWrittenWithValidationFrom422Only(String pkg, ContentType ct, String xsd,
			boolean doubleUnderscore, String configClasses, @TempDir Path dir) throws Exception {
		DataModel schema = definitions(pkg, ct);
		// The trailing angle bracket limits the swap to the exact short name Sub_0, so longer
		// names that start with Sub_0 are left alone.
		Path file = broken(dir, data(pkg, "values.arxml"), "Sub_0<", "Sub__0<");
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> roots = read(ct, file, schema, status);
		// Reading accepts the double underscore, and only the validating write checks the
		// short-name pattern.
		assertOk(status);
		Path out = dir.resolve("out.arxml");
		write(ct, out, roots, schema, validation(), status);
		// For asc422 the name is written unchanged. For 4.0.2 to 4.2.1 the write reports a
		// violated restriction that quotes the name.
		if (doubleUnderscore) {
			assertOk(status);
			assertTrue(Files.readString(out, StandardCharsets.UTF_8).contains("<SHORT-NAME>Sub__0</SHORT-NAME>"));
		} else {
			assertTrue(has(status, ParserOperationStatus.CODE_VIOLATED_RESTRICTION), problems(status));
			assertTrue(problems(status).contains("\"Sub__0\" of <SHORT-NAME>"), problems(status));
		}
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aSecondConfigVariantViolatesItsMaxOccurrence(String pkg, ContentType ct, String xsd, boolean doubleUnderscore,
			String configClasses, @TempDir Path dir) throws Exception {
		String variant = "<IMPLEMENTATION-CONFIG-VARIANT>VARIANT-PRE-COMPILE</IMPLEMENTATION-CONFIG-VARIANT>";
		// The variant element is doubled, so the module value now holds two
		// IMPLEMENTATION-CONFIG-VARIANT entries.
		Path file = broken(dir, data(pkg, "values.arxml"), variant, variant + variant);
		DataModel schema = definitions(pkg, ct);
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> roots = read(ct, file, schema, status);
		// Two variants still read as OK, and the limit is enforced only when writing.
		assertOk(status);
		// The options map is empty, without validation, and the max-occurrence check is still
		// expected to fire.
		write(ct, dir.resolve("out.arxml"), roots, schema, new HashMap<String, String>(), status);
		assertTrue(has(status, ParserOperationStatus.CODE_VIOLATED_MAX_OCCURENCE_ATTRIBUTE), problems(status));
		assertTrue(problems(status).contains("<IMPLEMENTATION-CONFIG-VARIANT> may occur at most 1"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aWriteErrorBesideCalculatedAttributesIsReported(String pkg, ContentType ct, String xsd, boolean doubleUnderscore,
			String configClasses, @TempDir Path dir) throws Exception {
		// The shared check gets this release's names, IntPar, EnumPar and its literal MODE_A. The
		// newer releases pass their own names.
		writeErrorsBesideCalculatedAttributesAreReported(pkg, ct, "IntPar", "EnumPar", "MODE_A", dir);
	}
}
