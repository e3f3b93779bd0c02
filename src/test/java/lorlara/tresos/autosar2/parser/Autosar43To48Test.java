/*
 * Runs each test once per AUTOSAR release that versions lists, from 4.3.0 to 4.8.0, and each
 * release uses the defs.arxml and values.arxml fixtures of its own package. The round-trip tests
 * dump the tree they read into text and look for expected node lines, then look for expected
 * elements and the schema location in the written file. The error tests feed an altered copy made
 * by broken and look for one status code. Code and message are checked right after reading for bad
 * roots, tags, values, variation points and indexed refs. Pattern and occurrence rules only show
 * up when a tree that read as OK is written.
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
import lorlara.tresos.datamodel2.parser.impl.xml.AbstractXMLParser;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * AUTOSAR 4.3.0 to 4.8.0 (namespace http://autosar.org/schema/r4.0): ECUC module definitions and ECUC module
 * configuration values read, written, re-read, and the error paths.
 */
class Autosar43To48Test {

	/** Package, content type, schema file of the written root, and how a symbolic name reference is written. */
	static Stream<Arguments> versions() {
		// From 4.3.1 on, the XSD file carries a number instead of the release. The last column is
		// true from 4.4.0 on, where a symbolic name reference definition is expected as a
		// REFERENCE with REQUIRES-SYMBOLIC-NAME-VALUE instead of its own node type.
		return Stream.of(
				Arguments.of("asc430", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_430, "AUTOSAR_4-3-0.xsd", false),
				Arguments.of("asc431", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_431, "AUTOSAR_00044.xsd", false),
				Arguments.of("asc440", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_440, "AUTOSAR_00046.xsd", true),
				Arguments.of("asc450", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_450, "AUTOSAR_00048.xsd", true),
				Arguments.of("asc460", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_460, "AUTOSAR_00049.xsd", true),
				Arguments.of("asc470", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_470, "AUTOSAR_00050.xsd", true),
				Arguments.of("asc480", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_480, "AUTOSAR_00051.xsd", true));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void definitionsReadWriteAndReReadToTheSameTree(String pkg, ContentType ct, String xsd, boolean symbolicAsReference,
			@TempDir Path dir) throws Exception {
		// Definitions are read without a schema, and the dumped tree text is what the checks below
		// search.
		String tree = dump(roundTrip(ct, data(pkg, "defs.arxml"), null, dir));
		// The module attributes are expected in alphabetical order on one line, so this check also
		// pins the order in which dump prints attributes.
		assertTrue(tree.contains("[MODULE-DEF] DESC=EN: Module definition for the reader tests. LONG-NAME=EN: Test module"
				+ " LOWER-MULTIPLICITY=0 RELEASE=" + ct + " SHORT-NAME=Mod UPPER-MULTIPLICITY=1"), tree);
		// There is one definition of each kind, and each is matched as its name followed by its
		// node type in brackets.
		for (String node : new String[] { "Enabled [BOOLEAN]", "Count [INTEGER]", "Ratio [FLOAT] OPTIONAL=true",
				"Label [STRING]", "Notes [MULTILINE-STRING]", "Mode [ENUMERATION]", "MODE_B [ENUM-LITERAL-DEF]",
				"Callback [FUNCTION-NAME]", "Symbol [LINKER-SYMBOL]", "Info [ADDINFO]", "TargetRef [REFERENCE]",
				"AnyRef [CHOICE-REFERENCE]", "SignalRef [FOREIGN-REFERENCE]", "PortRef [INSTANCE]",
				"UriRef [URI-REFERENCE]", "Level [INTEGER]", "Target [MAP]", "Choice [IDENTIFIABLE] OPTIONAL=true",
				"OptB [IDENTIFIABLE]" }) {
			assertTrue(tree.contains(node), node);
		}
		// With the flag set, the definition is a plain reference node flagged as requiring a
		// symbolic name. Without it, the definition keeps its own node type.
		assertTrue(tree.contains(symbolicAsReference ? "SymRef [REFERENCE] OPTIONAL=true REQUIRES-SYMBOLIC-NAME-VALUE=true"
				: "SymRef [SYMBOLIC-NAME-REFERENCE]"), tree);

		// This call gets the same directory and file name as roundTrip, and its returned text is
		// searched for the elements below.
		String written = writtenAgainIsTheSame(ct, dir, "defs.arxml", null);
		assertTrue(written.contains("xsi:schemaLocation=\"http://autosar.org/schema/r4.0 " + xsd + "\""), written);
		// The last entry depends on the release. From 4.4.0 on the flag element is written, while
		// 4.3.x keep the dedicated definition element.
		for (String element : new String[] { "<L-4 L=\"EN\">Test module</L-4>",
				"<SUPPORTED-CONFIG-VARIANT>VARIANT-PRE-COMPILE</SUPPORTED-CONFIG-VARIANT>",
				"<DEFAULT-VALUE>true</DEFAULT-VALUE>", "<DEFAULT-VALUE>5</DEFAULT-VALUE>", "<MAX>255</MAX>", "<MIN>0</MIN>",
				"<DEFAULT-VALUE>1.5</DEFAULT-VALUE>", "<MAX>100.0</MAX>", "<MAX-LENGTH>32</MAX-LENGTH>",
				"<DEFAULT-VALUE>MODE_A</DEFAULT-VALUE>", "<DEFAULT-VALUE>Mod_Callback</DEFAULT-VALUE>",
				"<DEFAULT-VALUE>Mod_Table</DEFAULT-VALUE>", "<UPPER-MULTIPLICITY-INFINITE>1</UPPER-MULTIPLICITY-INFINITE>",
				"<DESTINATION-REF DEST=\"ECUC-PARAM-CONF-CONTAINER-DEF\">/AUTOSAR_Test/Mod/Gen/Sub</DESTINATION-REF>",
				"<DESTINATION-TYPE>I-SIGNAL</DESTINATION-TYPE>",
				"<DESTINATION-CONTEXT>SW-COMPONENT-PROTOTYPE</DESTINATION-CONTEXT>",
				"<DESTINATION-TYPE>R-PORT-PROTOTYPE</DESTINATION-TYPE>",
				"<DESTINATION-URI-REF DEST=\"ECUC-DESTINATION-URI-DEF\">/AUTOSAR_Test/Uris/TargetUri</DESTINATION-URI-REF>",
				symbolicAsReference ? "<REQUIRES-SYMBOLIC-NAME-VALUE>true</REQUIRES-SYMBOLIC-NAME-VALUE>"
						: "<ECUC-SYMBOLIC-NAME-REFERENCE-DEF>" }) {
			assertTrue(written.contains(element), element);
		}
	}

	@ParameterizedTest
	@MethodSource("versions")
	void valuesReadAgainstDefinitionsWriteAndReReadToTheSameTree(String pkg, ContentType ct, String xsd,
			boolean symbolicAsReference, @TempDir Path dir) throws Exception {
		// The schema comes from this package's definitions, so each value node is bound to a
		// definition and shows a DEF path.
		DataModel schema = definitions(pkg, ct);
		String tree = dump(roundTrip(ct, data(pkg, "values.arxml"), schema, dir));
		// The implementation config variant is expected in the tree as an ENUMERATION with the
		// value VariantPreCompile. The written file holds it as VARIANT-PRE-COMPILE.
		for (String node : new String[] { "[MODULE-CONFIGURATION] DEF=ASPath:/AUTOSAR_Test/Mod SHORT-NAME=Mod",
				"IMPLEMENTATION_CONFIG_VARIANT [ENUMERATION] = VariantPreCompile",
				"Enabled [BOOLEAN] = true DEF=ASPath:/AUTOSAR_Test/Mod/Gen/Enabled",
				"Count [INTEGER] = 42", "Ratio [FLOAT] = 2.5", "Label [STRING] = hello", "Mode [ENUMERATION] = MODE_B",
				"Callback [FUNCTION-NAME] = App_Notify", "Symbol [LINKER-SYMBOL] = App_Table",
				"TargetRef [REFERENCE] = ASPath:/Values/Mod/Target0", "SignalRef [REFERENCE] = ASPath:/Signals/Speed",
				"PortRef [INSTANCE] DEF=ASPath:/AUTOSAR_Test/Mod/Gen/PortRef", "[REFERENCE] = ASPath:/Swcs/Comp/Proto",
				"TARGET [REFERENCE] = ASPath:/Swcs/App/RPort", "Level [INTEGER] = 3 DEF=ASPath:/AUTOSAR_Test/Mod/Gen/Sub/Level",
				"OptA [IDENTIFIABLE] DEF=ASPath:/AUTOSAR_Test/Mod/Choice/OptA", "Target0 [IDENTIFIABLE]" }) {
			// The node text is the failure message, so the report names the missing line.
			assertTrue(tree.contains(node), node);
		}

		// The schema is needed again for writing, because the DEST of each DEFINITION-REF follows
		// the kind of the bound definition.
		String written = writtenAgainIsTheSame(ct, dir, "values.arxml", schema);
		assertTrue(written.contains("xsi:schemaLocation=\"http://autosar.org/schema/r4.0 " + xsd + "\""), written);
		for (String element : new String[] {
				"<IMPLEMENTATION-CONFIG-VARIANT>VARIANT-PRE-COMPILE</IMPLEMENTATION-CONFIG-VARIANT>",
				"<DEFINITION-REF DEST=\"ECUC-BOOLEAN-PARAM-DEF\">/AUTOSAR_Test/Mod/Gen/Enabled</DEFINITION-REF>",
				"<VALUE>1</VALUE>", "<VALUE>2.5</VALUE>", "<VALUE>MODE_B</VALUE>",
				"<DEFINITION-REF DEST=\"ECUC-LINKER-SYMBOL-DEF\">/AUTOSAR_Test/Mod/Gen/Symbol</DEFINITION-REF>",
				"<VALUE-REF DEST=\"ECUC-CONTAINER-VALUE\">/Values/Mod/Target0</VALUE-REF>",
				"<VALUE-REF DEST=\"I-SIGNAL\">/Signals/Speed</VALUE-REF>",
				"<TARGET-REF DEST=\"R-PORT-PROTOTYPE\">/Swcs/App/RPort</TARGET-REF>",
				"<DEFINITION-REF DEST=\"ECUC-INTEGER-PARAM-DEF\">/AUTOSAR_Test/Mod/Gen/Sub/Level</DEFINITION-REF>" }) {
			assertTrue(written.contains(element), element);
		}
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aWrongRootTagIsAnError(String pkg, ContentType ct, String xsd, boolean symbolicAsReference, @TempDir Path dir)
			throws Exception {
		// Here the opening root tag of the definitions becomes AR-PACKAGE. The read runs without a
		// schema.
		Path file = broken(dir, data(pkg, "defs.arxml"), "<AUTOSAR xmlns", "<AR-PACKAGE xmlns");
		OperationStatus status = OperationStatus.getOkStatus();
		read(ct, file, null, status);
		assertTrue(has(status, AbstractXMLParser.CODE_XML_READ_ERROR), problems(status));
		// The error message must name the unexpected root element.
		assertTrue(problems(status).contains("AR-PACKAGE"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aDisallowedTagIsAWarningAndTheRestIsRead(String pkg, ContentType ct, String xsd, boolean symbolicAsReference,
			@TempDir Path dir) throws Exception {
		// An unknown element with its own SHORT-NAME child X is inserted right after the Count
		// short name.
		Path file = broken(dir, data(pkg, "defs.arxml"), "<SHORT-NAME>Count</SHORT-NAME>",
				"<SHORT-NAME>Count</SHORT-NAME><UNKNOWN-TAG><SHORT-NAME>X</SHORT-NAME></UNKNOWN-TAG>");
		OperationStatus status = OperationStatus.getOkStatus();
		String tree = dump(read(ct, file, null, status));
		assertTrue(has(status, ParserOperationStatus.CODE_DISALLOWED_TAG_WARNING), problems(status));
		assertTrue(problems(status).contains("UNKNOWN-TAG"), problems(status));
		// Status OK confirms that an unknown tag costs only a warning.
		assertOk(status);
		// The definitions around the unknown tag are still read.
		assertTrue(tree.contains("Count [INTEGER]") && tree.contains("Ratio [FLOAT]"), tree);
		// With (?s) the dot also matches line breaks. The pattern finds any dump line that starts
		// with X followed by a bracket, and no such node may exist because the content of the
		// unknown tag is dropped with it.
		assertFalse(tree.matches("(?s).*\\n\\s*X \\[.*"), tree);
	}

	@ParameterizedTest
	@MethodSource("versions")
	void anInvalidBooleanDefaultIsAnError(String pkg, ContentType ct, String xsd, boolean symbolicAsReference,
			@TempDir Path dir) throws Exception {
		// The default true becomes maybe, which is no boolean, and the read is expected to reject
		// it.
		Path file = broken(dir, data(pkg, "defs.arxml"), "<DEFAULT-VALUE>true</DEFAULT-VALUE>",
				"<DEFAULT-VALUE>maybe</DEFAULT-VALUE>");
		OperationStatus status = OperationStatus.getOkStatus();
		read(ct, file, null, status);
		assertTrue(has(status, ParserOperationStatus.CODE_INVALID_ATTRIBUTE_VALUE), problems(status));
		// The message must quote the rejected text.
		assertTrue(problems(status).contains("maybe"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aShortNameAgainstItsPatternIsNotWrittenWithValidation(String pkg, ContentType ct, String xsd,
			boolean symbolicAsReference, @TempDir Path dir) throws Exception {
		// The container short name now starts with a digit, which the validating write is expected
		// to report.
		Path file = broken(dir, data(pkg, "values.arxml"), "<SHORT-NAME>Target0</SHORT-NAME>",
				"<SHORT-NAME>0Target</SHORT-NAME>");
		OperationStatus status = OperationStatus.getOkStatus();
		DataModel schema = definitions(pkg, ct);
		List<INode> roots = read(ct, file, schema, status);
		// Reading does not check the short-name pattern, so the status is still OK here.
		assertOk(status);
		// The write reuses the read status, which so far is OK, and the validation options come
		// from the shared support.
		write(ct, dir.resolve("out.arxml"), roots, schema, validation(), status);
		assertTrue(has(status, ParserOperationStatus.CODE_VIOLATED_RESTRICTION), problems(status));
		assertTrue(problems(status).contains("0Target"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aPackageWithoutShortNameViolatesItsMinOccurrence(String pkg, ContentType ct, String xsd,
			boolean symbolicAsReference, @TempDir Path dir) throws Exception {
		// The package loses its SHORT-NAME entirely, and the read is still expected to be OK.
		Path file = broken(dir, data(pkg, "values.arxml"), "<SHORT-NAME>Values</SHORT-NAME>", "");
		OperationStatus status = OperationStatus.getOkStatus();
		DataModel schema = definitions(pkg, ct);
		List<INode> roots = read(ct, file, schema, status);
		assertOk(status);
		// The options map is empty, so the min-occurrence check is expected to fire even without
		// validation.
		write(ct, dir.resolve("out.arxml"), roots, schema, new HashMap<String, String>(), status);
		assertTrue(has(status, ParserOperationStatus.CODE_VIOLATED_MIN_OCCURENCE_ATTRIBUTE), problems(status));
		assertTrue(problems(status).contains("SHORT-NAME"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aVariationPointIsNotSupported(String pkg, ContentType ct, String xsd, boolean symbolicAsReference,
			@TempDir Path dir) throws Exception {
		// An empty VARIATION-POINT is inserted right after the module short name in the
		// definitions.
		Path file = broken(dir, data(pkg, "defs.arxml"), "<SHORT-NAME>Mod</SHORT-NAME>",
				"<SHORT-NAME>Mod</SHORT-NAME><VARIATION-POINT/>");
		OperationStatus status = OperationStatus.getOkStatus();
		read(ct, file, null, status);
		// Only the code is checked, not the message text.
		assertTrue(has(status, ParserOperationStatus.CODE_VARIATION_NOT_SUPPORTED), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void anIndexedReferenceIsNotSupported(String pkg, ContentType ct, String xsd, boolean symbolicAsReference,
			@TempDir Path dir) throws Exception {
		// An INDEX attribute is added to the instance reference target.
		Path file = broken(dir, data(pkg, "values.arxml"), "<TARGET-REF DEST=\"R-PORT-PROTOTYPE\">",
				"<TARGET-REF DEST=\"R-PORT-PROTOTYPE\" INDEX=\"2\">");
		OperationStatus status = OperationStatus.getOkStatus();
		read(ct, file, definitions(pkg, ct), status);
		assertTrue(has(status, ParserOperationStatus.CODE_INDEXED_REF_NOT_SUPPORTED), problems(status));
		// The message must name the element that carried the index.
		assertTrue(problems(status).contains("TARGET-REF"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void aWriteErrorBesideCalculatedAttributesIsReported(String pkg, ContentType ct, String xsd, boolean symbolicAsReference,
			@TempDir Path dir) throws Exception {
		// The shared check gets this range's names, Target, Mode and its literal MODE_A.
		writeErrorsBesideCalculatedAttributesAreReported(pkg, ct, "Target", "Mode", "MODE_A", dir);
	}
}
