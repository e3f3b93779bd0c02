/*
 * Runs the same kind of round-trip and error tests for the AUTOSAR 3.x parsers, one row per
 * version. Definitions and values round trip through ArxmlTestSupport and are then written a
 * second time to equal text. The checks cover both the dump and written elements such as DEST
 * attributes and a UUID. Every error test copies a data file with one text changed by broken, runs
 * for all three rows, and expects a given status code whose report names the bad element.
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
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.AbstractXMLParser;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * AUTOSAR 3.0, 3.1 and 3.2: ECU parameter definitions (MODULE-DEF) and ECU configurations (MODULE-CONFIGURATION)
 * read, written, re-read, and the error paths.
 */
class Autosar3Test {

	/**
	 * Rows: data package, content type, and the namespace the written AUTOSAR root must declare.
	 */
	static Stream<Arguments> versions() {
		return Stream.of(
				Arguments.of("asc30", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_30, "http://autosar.org/3.0.2"),
				Arguments.of("asc31", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_31, "http://autosar.org/3.1.2"),
				Arguments.of("asc32", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_32, "http://autosar.org/3.2.2"));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void definitionsReadWriteAndReReadToTheSameTree(String pkg, ContentType ct, String namespace, @TempDir Path dir)
			throws Exception {
		// Read without a schema, so the definitions are written against their own model.
		String tree = dump(roundTrip(ct, data(pkg, "defs.arxml"), null, dir));
		// An affected parameter is kept as an ASPathDataOfSchema path to the parameter it affects,
		// with the affection kind as a separate attribute.
		assertTrue(tree.contains("Bool [BOOLEAN] AFFECTED=ASPathDataOfSchema:/AUTOSAR_Test/Mod/Gen/Int AFFECTION-KIND=PcAffectsLt"), tree);
		assertTrue(tree.contains("DInt [INTEGER] CALCULATION-FORMULA=Int * 2 CALCULATION-LANGUAGE=INFORMAL DERIVED=TRUE"), tree);
		assertTrue(tree.contains("GREEN [ENUM-LITERAL-DEF]"), tree);
		assertTrue(tree.contains("IRef [INSTANCE]"), tree);
		// The choice container shows as IDENTIFIABLE, with its optional and post-build flags.
		assertTrue(tree.contains("Cho [IDENTIFIABLE] OPTIONAL=true POSTBUILDCHANGEABLE=false"), tree);

		// Reads the written-defs.arxml that roundTrip left in dir, so it must come after it.
		String written = writtenAgainIsTheSame(ct, dir, "defs.arxml", null);
		assertTrue(written.contains("<AUTOSAR xmlns=\"" + namespace + "\""), written);
		// 3.x references carry a DEST attribute naming the target kind. The MODULE-DEF UUID and
		// the refined-module reference must also survive, and an unbounded multiplicity is written
		// as *.
		for (String element : new String[] { "<DEFAULT-VALUE>5</DEFAULT-VALUE>", "<MAX>255</MAX>", "<MIN>-10</MIN>",
				"<UPPER-MULTIPLICITY>*</UPPER-MULTIPLICITY>", "<DESTINATION-TYPE>SIGNAL-I-PDU</DESTINATION-TYPE>",
				"<DESTINATION-CONTEXT>COMPONENT-PROTOTYPE</DESTINATION-CONTEXT>",
				"<DESTINATION-REF DEST=\"PARAM-CONF-CONTAINER-DEF\">/AUTOSAR_Test/Mod/Cho/ChA</DESTINATION-REF>",
				"<MODULE-REF DEST=\"MODULE-DEF\">/AUTOSAR_Test/Mod</MODULE-REF>",
				"<MODULE-DEF UUID=\"6f1c2a9e-3b7d-4e0a-9c55-0d2f8a41b001\">",
				"<REFINED-MODULE-DEF-REF DEST=\"MODULE-DEF\">/AUTOSAR/Mod</REFINED-MODULE-DEF-REF>" }) {
			assertTrue(written.contains(element), element);
		}
	}

	@ParameterizedTest
	@MethodSource("versions")
	void valuesReadAgainstDefinitionsWriteAndReReadToTheSameTree(String pkg, ContentType ct, String namespace,
			@TempDir Path dir) throws Exception {
		// The values are read against definitions from the same package, which definitions has
		// already asserted are OK.
		DataModel schema = definitions(pkg, ct);
		String tree = dump(roundTrip(ct, data(pkg, "values.arxml"), schema, dir));
		assertTrue(tree.contains("Int [INTEGER] = 42 DEF=ASPath:/AUTOSAR_Test/Mod/Gen/Int"), tree);
		assertTrue(tree.contains("Enm [ENUMERATION] = GREEN"), tree);
		// The choice reference resolves into the configuration package, here ChA under Cho.
		assertTrue(tree.contains("ChRef [REFERENCE] = ASPath:/AUTOSAR_TestCfg/ModCfg/Cho/ChA"), tree);
		assertTrue(tree.contains("TARGET [REFERENCE] = ASPath:/AUTOSAR_Swc/Swc/PPortPrototype"), tree);
		assertTrue(tree.contains("Id [INTEGER] = 7 DEF=ASPath:/AUTOSAR_Test/Mod/Gen/Sub/Id"), tree);

		// Same schema as in the round trip, for the re-read inside the helper.
		String written = writtenAgainIsTheSame(ct, dir, "values.arxml", schema);
		assertTrue(written.contains("<AUTOSAR xmlns=\"" + namespace + "\""), written);
		// Configuration-level elements and references; each DEST attribute names the kind of the
		// referenced element.
		for (String element : new String[] { "<IMPLEMENTATION-CONFIG-VARIANT>VARIANT-PRE-COMPILE</IMPLEMENTATION-CONFIG-VARIANT>",
				"<VALUE-REF DEST=\"SIGNAL-I-PDU\">/AUTOSAR_Com/SignalIPdu</VALUE-REF>",
				"<CONTEXT-REF DEST=\"COMPONENT-PROTOTYPE\">/AUTOSAR_Swc/Ecu/ComponentPrototype</CONTEXT-REF>",
				"<DEFINITION-REF DEST=\"INTEGER-PARAM-DEF\">/AUTOSAR_Test/Mod/Gen/Sub/Id</DEFINITION-REF>",
				"<DEFINITION-REF DEST=\"CHOICE-REFERENCE-PARAM-DEF\">/AUTOSAR_Test/Mod/Gen/ChRef</DEFINITION-REF>",
				"<ECU-EXTRACT-REF DEST=\"SYSTEM\">/AUTOSAR_Sys/System</ECU-EXTRACT-REF>",
				"<MODULE-DESCRIPTION-REF DEST=\"BSW-IMPLEMENTATION\">/AUTOSAR_Bsw/ModImpl</MODULE-DESCRIPTION-REF>" }) {
			assertTrue(written.contains(element), element);
		}
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aWrongRootTagIsAnError(String pkg, ContentType ct, String namespace, @TempDir Path dir) throws Exception {
		// Only the start tag is renamed here, and the report must name AUTOSAR-PACKAGE.
		Path file = broken(dir, data(pkg, "defs.arxml"), "AUTOSAR xmlns", "AUTOSAR-PACKAGE xmlns");
		OperationStatus status = OperationStatus.getOkStatus();
		read(ct, file, null, status);
		assertTrue(has(status, AbstractXMLParser.CODE_XML_READ_ERROR), problems(status));
		assertTrue(problems(status).contains("AUTOSAR-PACKAGE"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aDisallowedTagIsAWarningAndTheRestIsRead(String pkg, ContentType ct, String namespace, @TempDir Path dir)
			throws Exception {
		// The unknown element goes right after the Int definition's short name and holds a
		// SHORT-NAME X of its own.
		Path file = broken(dir, data(pkg, "defs.arxml"), "<SHORT-NAME>Int</SHORT-NAME>",
				"<SHORT-NAME>Int</SHORT-NAME><UNKNOWN-TAG><SHORT-NAME>X</SHORT-NAME></UNKNOWN-TAG>");
		OperationStatus status = OperationStatus.getOkStatus();
		// Read without a schema, since the broken file holds definitions.
		String tree = dump(read(ct, file, null, status));
		assertTrue(has(status, ParserOperationStatus.CODE_DISALLOWED_TAG_WARNING), problems(status));
		// The warning leaves the status OK.
		assertOk(status);
		assertTrue(tree.contains("Int [INTEGER]") && tree.contains("Str [STRING]"), tree);
		// (?s) lets .* span lines, so this matches a dump line that starts with "X [" after its
		// indentation, which would be a node named X.
		assertFalse(tree.matches("(?s).*\\n\\s*X \\[.*"), tree);
	}

	@ParameterizedTest
	@MethodSource("versions")
	void anInvalidValueIsNotWritten(String pkg, ContentType ct, String namespace, @TempDir Path dir) throws Exception {
		// Replaces a boolean value with text that is not a boolean.
		Path file = broken(dir, data(pkg, "values.arxml"), "<VALUE>false</VALUE>", "<VALUE>maybe</VALUE>");
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> roots = read(ct, file, definitions(pkg, ct), status);
		assertOk(status);
		// With schema null, the helper writes against the model the values were read into; the
		// invalid value is refused even without options.
		write(ct, dir.resolve("out.arxml"), roots, null, new HashMap<String, String>(), status);
		assertTrue(has(status, NodeOperationStatus.CODE_CANNOT_WRITE_INVALID_VALUE), problems(status));
		// The report names the Bool value's path in the configuration.
		assertTrue(problems(status).contains("/AUTOSAR_TestCfg/ModCfg/Gen/Bool"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aShortNameAgainstItsPatternIsNotWrittenWithValidation(String pkg, ContentType ct, String namespace,
			@TempDir Path dir) throws Exception {
		// Adds a hyphen to the Str parameter's short name. The read accepts it, and only the
		// validated write reports the restriction.
		Path file = broken(dir, data(pkg, "defs.arxml"), "<SHORT-NAME>Str</SHORT-NAME>",
				"<SHORT-NAME>Str-Param</SHORT-NAME>");
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> roots = read(ct, file, null, status);
		assertOk(status);
		write(ct, dir.resolve("out.arxml"), roots, null, validation(), status);
		assertTrue(has(status, ParserOperationStatus.CODE_VIOLATED_RESTRICTION), problems(status));
		assertTrue(problems(status).contains("Str-Param"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void anInstanceReferenceWithoutTargetViolatesItsMinOccurrence(String pkg, ContentType ct, String namespace,
			@TempDir Path dir) throws Exception {
		// Deletes the instance reference's VALUE-REF, leaving it without a target. broken's
		// contains check fails first if the data file lacks that exact text.
		Path file = broken(dir, data(pkg, "values.arxml"),
				"<VALUE-REF DEST=\"P-PORT-PROTOTYPE\">/AUTOSAR_Swc/Swc/PPortPrototype</VALUE-REF>", "");
		OperationStatus status = OperationStatus.getOkStatus();
		DataModel schema = definitions(pkg, ct);
		List<INode> roots = read(ct, file, schema, status);
		assertOk(status);
		// No options are passed, so the min-occurrence check runs on a plain write.
		write(ct, dir.resolve("out.arxml"), roots, schema, new HashMap<String, String>(), status);
		assertTrue(has(status, ParserOperationStatus.CODE_VIOLATED_MIN_OCCURENCE_ATTRIBUTE), problems(status));
		assertTrue(problems(status).contains("VALUE-REF"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void theFormalCalculationLanguageIsWrittenWithValidation(String pkg, ContentType ct, String namespace,
			@TempDir Path dir) throws Exception {
		// String.replace swaps every >INFORMAL< in the file. roundTrip then asserts that the read,
		// the validated write and the re-read all stay OK and agree, and the dump must show
		// FORMAL.
		Path file = broken(dir, data(pkg, "defs.arxml"), ">INFORMAL<", ">FORMAL<");
		assertTrue(dump(roundTrip(ct, file, null, dir)).contains("CALCULATION-LANGUAGE=FORMAL"));
	}
}
