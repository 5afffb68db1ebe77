/*
 * Holds one snapshot of a stepwise flow: a phase, a step and six nullable yes/no answers. It is
 * moved through Android Parcels by hand. writeToParcel emits the phase and step names and then the
 * Answers encoding, and each Creator reads the same values back in the same order, so both sides
 * must change together. A private companion table maps known combinations of all three parts to
 * short numbered labels. getDebugInfo looks the current state up there by data-class equality and
 * adds a field dump when asked or when no entry matches, while create supplies the two starting
 * states, both of which are table keys.
 */
package com.dalvirel.app_cps.app.emergency

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

/**
 * Equality and hashCode come from phase, step and answers, and Answers is itself a data class, so
 * two states built separately with the same values are equal; that is what lets getDebugInfo find
 * a state among the stateIds keys. copy() is shallow: a copied state shares the same Answers
 * object, so assigning one of its var fields through either state changes both and changes which
 * table key both match. The hash follows the current answer values, not those present at
 * construction.
 */
data class BaseEmergencyStateParcel(
    val phase: EmergencyPhase,
    val step: EmergencyStep,
    val answers: Answers,
): Parcelable {
    /**
     * Only constant names cross the Parcel, because writeToParcel writes name and the Creator
     * calls valueOf, so ordinals and declaration order play no part in the format. Renaming or
     * removing a constant makes valueOf throw IllegalArgumentException when a Parcel holding the
     * old name is read back.
     */
    enum class EmergencyPhase {
        /**
         * Every stateIds key with this phase has isResponsive null or true, and uses one of the
         * steps Ansprechbar, NotrufAbsetzen, NotrufAbfrage, PatientMonitoringFrage,
         * MenschenUmgebungFrage, MenschenUmgebungJa, MenschenUmgebungNein or NotrufWiederholt.
         */
        MonitorConsciousness,
        /**
         * Every stateIds key with this phase has isResponsive false; its keys use Atemkontrolle,
         * StabileSeitenlage, Atemueberwachung, DalvirelApplizieren, NotrufAbfrage, the three
         * MenschenUmgebung steps and NotrufWiederholt.
         */
        MonitorBreathing,
        /**
         * Apart from the all-null key that create(true) builds, every stateIds key with this phase
         * has isResponsive false and isBreathing false. The same answers can sit under
         * MonitorBreathing with another label: step DalvirelApplizieren with shouldCallBeMade
         * true, isCallStarted true, isBreathing false and the rest null is label 10 under
         * MonitorBreathing and 10.1 under this phase, so the phase alone tells them apart.
         */
        ApplyDalviRel;

        /**
         * Lowercases the constant name with Locale.ROOT, so the text does not shift with the
         * device locale; MonitorBreathing prints as monitorbreathing. getDebugInfo picks this up
         * through its string template, while the Parcel code uses name, because valueOf would
         * reject the lowercased text.
         */
        override fun toString(): String = super.toString().lowercase(Locale.ROOT)
    }

    /**
     * Each step carries a debugName, which stateIds appends after a number to form its labels;
     * NotrufAbsetzen, for example, yields "2 Call help". As with EmergencyPhase, only name reaches
     * the Parcel, so debugName can change without touching the format, though every label built
     * from it changes too.
     */
    enum class EmergencyStep(
        val debugName: String
    ) {
        /**
         * Appears in only one stateIds key, the all-null MonitorConsciousness state that
         * create(false) builds, labelled 1; any answer set while on this step leaves the table.
         */
        Ansprechbar("Responsive"),
        /**
         * Appears in only one stateIds key: MonitorConsciousness with isResponsive true and every
         * other answer null, labelled 2.
         */
        NotrufAbsetzen("Call help"), // = Notruf tätigen
        /**
         * Its keys are all MonitorBreathing with isResponsive false and isBreathing still null,
         * labelled 7 and 7.1 through 7.4.
         */
        Atemkontrolle("Breathing"),
        /**
         * Its keys are all MonitorBreathing with isBreathing true and isCallStarted true, labelled
         * 9 and 9.1 through 9.8.
         */
        Atemueberwachung("Monitoring breathing"),
        /**
         * Its keys are all MonitorBreathing with isBreathing true, labelled 8 and 8.1 through 8.4;
         * isCallStarted is true in some of them and null in others.
         */
        StabileSeitenlage("Recovery position"),
        /**
         * Its keys all have isSomeoneNearby null and occur under all three phases, labelled 4 and
         * 4.1 through 4.4.
         */
        MenschenUmgebungFrage("People nearby"),
        /**
         * Its keys all have isSomeoneNearby true and occur under all three phases, labelled 5 and
         * 5.1 through 5.4.
         */
        MenschenUmgebungJa("Delegate call"),
        /**
         * Its keys all have isSomeoneNearby false and isCallStarted null; each label, 11 and 11.1
         * through 11.4, is used twice, once with shouldCallBeRepeated null and once with true.
         */
        MenschenUmgebungNein("Make call"),
        /**
         * Its keys all have isCallStarted null and occur under all three phases, labelled 3 and
         * 3.1 through 3.4.
         */
        NotrufAbfrage("Help called"),
        /**
         * Its keys all have isSomeoneNearby false and isCallStarted null; each label, 13 and 13.1
         * through 13.4, is used twice, once with shouldCallBeRepeated null and once with true.
         */
        NotrufWiederholt("Confirm call"),
        /**
         * Used under MonitorBreathing and ApplyDalviRel but never under MonitorConsciousness in
         * stateIds. Every key with this step except the all-null one has isCallStarted true and
         * isBreathing false, labelled 10 and 10.1 through 10.23.
         */
        DalvirelApplizieren("DalviRel use"),

        /**
         * Its keys are all MonitorConsciousness with isResponsive true, labelled 6 and 6.1 through
         * 6.3, with 6.2 used twice.
         */
        PatientMonitoringFrage("Monitoring responsiveness");

        /**
         * NotrufAbsetzen prints as notrufabsetzen; the detailed dump in getDebugInfo shows this
         * lowercase name, not debugName.
         */
        override fun toString(): String = super.toString().lowercase(Locale.ROOT)
    }

    /**
     * Each answer is three-way: null while not yet given, true or false once given. Three fields
     * are var and can be set in place, while the other three change only through copy or a new
     * instance; all six take part in equals and hashCode, so each one decides which stateIds key a
     * state matches. In the table shouldCallBeRepeated and isCallStarted only ever hold null or
     * true, so a state where either is false gets the unknown-state text from getDebugInfo.
     */
    data class Answers(
        var isResponsive: Boolean? = null,
        val shouldCallBeMade: Boolean? = null,
        val shouldCallBeRepeated: Boolean? = null,
        val isCallStarted: Boolean? = null,
        var isBreathing: Boolean? = null,
        var isSomeoneNearby: Boolean? = null,
    ): Parcelable {
        /**
         * Returns 0 because the record holds only ints and carries no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * Writes each answer in declaration order as either a single 0 for null or a 1 followed by
         * the value as 1 or 0, so the record is 6 to 12 ints long. Example: isResponsive true,
         * shouldCallBeMade false and the rest null give 1,1, 1,0, 0, 0, 0, 0, eight ints in all.
         * flags is ignored. Creator.createFromParcel must consume the same sequence; adding,
         * removing or reordering a field on one side only would shift every later read.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The presence flag comes first so the reader knows whether a value int follows;
            // without it null could not be told apart from false.
            if (isResponsive == null) {
                // A null answer costs one int, and the reader, seeing 0, skips the value read.
                out.writeInt(0)
            } else {
                out.writeInt(1)
                // Comparing with true turns the Boolean? into 1 or 0 without a !!, even though
                // isResponsive is a var, which Kotlin would not smart-cast after the null check.
                out.writeInt(if (isResponsive == true) 1 else 0)
            }

            // shouldCallBeMade is second in the stream, so a reader reaches it only after
            // consuming isResponsive's one or two ints.
            if (shouldCallBeMade == null) {
                out.writeInt(0)
            } else {
                // From here on the position of each field depends on which earlier fields were
                // null, since a null one takes one int and a set one takes two.
                out.writeInt(1)
                out.writeInt(if (shouldCallBeMade == true) 1 else 0)
            }

            // Third slot; in stateIds keys this answer is only ever null or true, but false still
            // encodes as 1,0 here.
            if (shouldCallBeRepeated == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (shouldCallBeRepeated == true) 1 else 0)
            }
            
            // Fourth slot; like shouldCallBeRepeated, stateIds keys hold only null or true here.
            if (isCallStarted == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (isCallStarted == true) 1 else 0)
            }

            // isBreathing is a var, so the value written is whatever it holds when writeToParcel
            // runs, not what it held at construction.
            if (isBreathing == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (isBreathing == true) 1 else 0)
            }

            // Last slot of the record. Nothing marks the record's end, so a reader knows where it
            // stops only by reading six flags and their values.
            if (isSomeoneNearby == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (isSomeoneNearby == true) 1 else 0)
            }
        }

        /**
         * Reads the record that writeToParcel produced. It is reached through Answers.CREATOR,
         * which the outer Creator calls directly on the same Parcel, continuing right after the
         * step name.
         */
        class Creator : Parcelable.Creator<Answers> {
            /**
             * Kotlin evaluates arguments in the order written at the call site, even when they are
             * named, so these reads run top to bottom and match the write order; reordering the
             * lines would hand values to the wrong fields. Each line reads a flag and, only when
             * it is non-zero, a second int, where any non-zero value means true. Example: ints
             * 1,1, 0, 0, 1,1, 0, 0 give isResponsive true, isCallStarted true and the others null.
             */
            override fun createFromParcel(parcel: Parcel): Answers =
                Answers(
                    isResponsive = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    shouldCallBeMade = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    shouldCallBeRepeated = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isCallStarted = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isBreathing = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isSomeoneNearby = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                )

            /**
             * Supplies the typed array that Android's Parcelable machinery asks for; every slot
             * starts null.
             */
            override fun newArray(size: Int): Array<Answers?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Answers> = Creator()
        }
    }

    /**
     * Returns the stateIds label for this exact state, plus a field dump when isDetailed is true
     * or when no key matches. The outcomes: a known state in brief mode gives the label alone; a
     * known state in detailed mode gives the label, a blank line and the dump; an unknown state in
     * either mode gives "Unknown state!!!", a blank line and the dump. Example: NotrufAbsetzen
     * with isResponsive false matches no key, since that step is keyed only with true, so even
     * getDebugInfo() returns the dump.
     */
    fun getDebugInfo(isDetailed: Boolean = false): String {
        // getOrDefault compares the whole state by data-class equals and hashCode, so one
        // differing answer or a different phase yields the sentinel string, which the branches
        // below compare by value to detect a miss. No label can equal the sentinel, because every
        // label starts with a number.
        var textOut: String = stateIds.getOrDefault(this, "Unknown state!!!\n\n")

        // Copies the fields into locals of the same names so the template below stays short;
        // nothing here changes the state.
        val phase = this.phase
        val step = this.step
        // isResponsive, isBreathing and isSomeoneNearby are var, so code holding the same Answers
        // object may have set them after this state was built; both the lookup above and this dump
        // see the current values.
        val isResponsive = this.answers.isResponsive
        val shouldCallBeMade = this.answers.shouldCallBeMade
        val shouldCallBeRepeated = this.answers.shouldCallBeRepeated
        val isCallStarted = this.answers.isCallStarted
        val isBreathing = this.answers.isBreathing
        val isSomeoneNearby = this.answers.isSomeoneNearby

        // Builds one line per field. The enums print through their lowercase toString overrides
        // and null answers print as the word null. For create(false) this gives "phase:
        // monitorconsciousness;", "step: ansprechbar;", "answers:" and six lines such as "\t
        // isResponsive = null". The last line has no trailing newline.
        val detailsOut = "" +
            "phase: $phase;\n" +
            "step: $step;\n" +
            "answers:\n" +
            "\t isResponsive = $isResponsive\n" +
            "\t shouldCallBeMade = $shouldCallBeMade\n" +
            "\t shouldCallBeRepeated = $shouldCallBeRepeated\n" +
            "\t isCallStarted = $isCallStarted\n" +
            "\t isBreathing = $isBreathing\n" +
            "\t isSomeoneNearby = $isSomeoneNearby"

        // Detailed mode always appends the dump, and both branches leave exactly one empty line
        // between the first part and the dump.
        if (isDetailed) {
            textOut = if (textOut == "Unknown state!!!\n\n") {
                // The sentinel already ends in "\n\n", so the dump is joined directly, giving
                // "Unknown state!!!\n\nphase: ...".
                textOut + detailsOut
            } else {
                // A real label has no trailing newline, so one is added. Example: "2 Call help"
                // becomes "2 Call help\n\nphase: monitorconsciousness;\nstep: notrufabsetzen;..."
                // followed by the six answer lines.
                textOut + "\n\n" + detailsOut
            }
        } else {
            // In brief mode a known label stands alone, but a miss still gets the dump, so the
            // caller can see which values failed to match.
            if (textOut == "Unknown state!!!\n\n") {
                // This produces the same text as the detailed miss, so for an unknown state
                // isDetailed makes no difference.
                textOut += detailsOut
            }
        }

        // In brief mode for a known state the result is a single line; every other outcome spans
        // several lines.
        return textOut
    }

    /**
     * Returns 0 because only strings and ints are written and there are no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The order is phase name, step name, then the Answers ints, written straight into the same
     * Parcel with no class header. The outer Creator reads in that order and calls Answers.CREATOR
     * itself, so switching Answers to writeParcelable on one side alone would break reading.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // This writes name, not toString: valueOf in the Creator needs the exact constant name,
        // and toString here returns lowercase text that valueOf would reject.
        out.writeString(phase.name)
        out.writeString(step.name)
        // flags is passed through unchanged, and Answers ignores it.
        answers.writeToParcel(out, flags)
    }

    /**
     * Rebuilds a state from the two names and the Answers record, in write order.
     */
    class Creator : Parcelable.Creator<BaseEmergencyStateParcel> {
        /**
         * readString()!! throws NullPointerException if the Parcel holds null at that spot, and
         * valueOf throws IllegalArgumentException for a name no constant has, so a Parcel written
         * with different enum names fails here rather than giving a default state. The arguments
         * run in written order, phase, step and then the answers record, matching writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): BaseEmergencyStateParcel =
            BaseEmergencyStateParcel(
                phase = EmergencyPhase.valueOf(parcel.readString()!!),
                step = EmergencyStep.valueOf(parcel.readString()!!),
                answers = Answers.CREATOR.createFromParcel(parcel)
            )

        /**
         * Supplies the typed array that Android's Parcelable machinery asks for; every slot starts
         * null.
         */
        override fun newArray(size: Int): Array<BaseEmergencyStateParcel?> = arrayOfNulls(size)
    }

    /**
     * Holds the static CREATOR, the create factory and the stateIds table. stateIds is built once,
     * when the companion is first initialised, and its keys are themselves instances of this class
     * built during that initialisation.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseEmergencyStateParcel> = Creator()

        /**
         * This builds a starting state with every answer null. When true, it starts at
         * ApplyDalviRel with DalvirelApplizieren, labelled "0 DalviRel use". When false, it starts
         * at MonitorConsciousness with Ansprechbar, labelled "1 Responsive". Both match a stateIds
         * key, so getDebugInfo on a fresh state returns only its label.
         */
        fun create(startWithApplyDalviRelPhase: Boolean = false): BaseEmergencyStateParcel =
            if (startWithApplyDalviRelPhase) {
                // Each call builds a new Answers(), so no two states from create share an answers
                // object, and setting a var answer on one leaves the others alone. Written to a
                // Parcel, this state is two names followed by six 0 ints.
                BaseEmergencyStateParcel(
                    phase = EmergencyPhase.ApplyDalviRel,
                    step = EmergencyStep.DalvirelApplizieren,
                    answers = Answers(),
                )
            } else {
                // Any answer set later moves this state off its key: isResponsive = true with the
                // step still Ansprechbar matches nothing, because the table's isResponsive-true
                // keys use other steps. The step has to change along with the answer.
                BaseEmergencyStateParcel(
                    phase = EmergencyPhase.MonitorConsciousness,
                    step = EmergencyStep.Ansprechbar,
                    answers = Answers(),
                )
            }

        /**
         * Maps complete states to labels made of a number and the step's debugName, and a lookup
         * needs the phase, the step and all six answers to match exactly. Labels are not unique:
         * states that differ only in shouldCallBeRepeated, null versus true, share a label, so
         * both MenschenUmgebungNein keys under MonitorConsciousness carry label 11. When keys
         * repeat, mapOf keeps the value from the last pair, so an added entry equal to an earlier
         * key silently replaces that earlier label.
         */
        private val stateIds: Map<BaseEmergencyStateParcel, String> = mapOf(
            // ****************
            // THE APPLY PHASE
            // ****************

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = null,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = null,
                ),
            ) to "0 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // *******************
            // THE MONITOR PHASE
            // *******************

            // * BEGIN: consciousness

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.Ansprechbar,
                answers = Answers(
                    isResponsive = null,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = null,
                ),
            ) to "1 ${EmergencyStep.Ansprechbar.debugName}",

            // isResponsive = true

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.NotrufAbsetzen,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = null,
                ),
            ) to "2 ${EmergencyStep.NotrufAbsetzen.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.NotrufAbfrage,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = null,
                ),
            ) to "3 ${EmergencyStep.NotrufAbfrage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.PatientMonitoringFrage,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = null,
                    isSomeoneNearby = null,
                ),
            ) to "6 ${EmergencyStep.PatientMonitoringFrage.debugName}",

            // * BEGIN: breathing

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemkontrolle,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = null,
                    isSomeoneNearby = null,
                ),
            ) to "7 ${EmergencyStep.Atemkontrolle.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.StabileSeitenlage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = null,
                ),
            ) to "8 ${EmergencyStep.StabileSeitenlage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = null,
                ),
            ) to "9 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = null,
                ),
            ) to "10 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = null,
                ),
            ) to "10.1 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // isResponsive = true
            // shouldCallBeMade = true

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.MenschenUmgebungFrage,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = null,
                ),
            ) to "4 ${EmergencyStep.MenschenUmgebungFrage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.MenschenUmgebungJa,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = true,
                ),
            ) to "5 ${EmergencyStep.MenschenUmgebungJa.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.PatientMonitoringFrage,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = null,
                    isSomeoneNearby = true,
                ),
            ) to "6.1 ${EmergencyStep.PatientMonitoringFrage.debugName}",

            // * BEGIN: breathing

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemkontrolle,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = null,
                    isSomeoneNearby = true,
                ),
            ) to "7.1 ${EmergencyStep.Atemkontrolle.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.StabileSeitenlage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = true,
                ),
            ) to "8.1 ${EmergencyStep.StabileSeitenlage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = true,
                ),
            ) to "9.1 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = true,
                ),
            ) to "10.2 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = true,
                ),
            ) to "10.3 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // isSomeoneNearby = false

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.MenschenUmgebungNein,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = false,
                ),
            ) to "11 ${EmergencyStep.MenschenUmgebungNein.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.NotrufWiederholt,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = false,
                ),
            ) to "13 ${EmergencyStep.NotrufWiederholt.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.PatientMonitoringFrage,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = null,
                    isSomeoneNearby = false,
                ),
            ) to "6.2 ${EmergencyStep.PatientMonitoringFrage.debugName}",

            // * BEGIN: breathing

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemkontrolle,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = null,
                    isSomeoneNearby = false,
                ),
            ) to "7.2 ${EmergencyStep.Atemkontrolle.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.StabileSeitenlage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "8.2 ${EmergencyStep.StabileSeitenlage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "9.2 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.4 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.6 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // shouldCallBeRepeated = true

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.MenschenUmgebungNein,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = true,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = false,
                ),
            ) to "11 ${EmergencyStep.MenschenUmgebungNein.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.NotrufWiederholt,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = true,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = false,
                ),
            ) to "13 ${EmergencyStep.NotrufWiederholt.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.PatientMonitoringFrage,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = null,
                    isSomeoneNearby = false,
                ),
            ) to "6.2 ${EmergencyStep.PatientMonitoringFrage.debugName}",

            // * BEGIN: breathing

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemkontrolle,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = null,
                    isSomeoneNearby = false,
                ),
            ) to "7.2 ${EmergencyStep.Atemkontrolle.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.StabileSeitenlage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "8.2 ${EmergencyStep.StabileSeitenlage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "9.2 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.5 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = true,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.7 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // shouldCallBeMade = false

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorConsciousness,
                step = EmergencyStep.PatientMonitoringFrage,
                answers = Answers(
                    isResponsive = true,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = null,
                ),
            ) to "6.3 ${EmergencyStep.PatientMonitoringFrage.debugName}",

            // * BEGIN: breathing

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemkontrolle,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = null,
                ),
            ) to "7.3 ${EmergencyStep.Atemkontrolle.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.StabileSeitenlage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = null,
                ),
            ) to "8.3 ${EmergencyStep.StabileSeitenlage.debugName}",

            // * BEGIN: breathing && !isCallStarted

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.NotrufAbfrage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = null,
                ),
            ) to "3.1 ${EmergencyStep.NotrufAbfrage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = null,
                ),
            ) to "9.3 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = null,
                ),
            ) to "10.8 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.MenschenUmgebungFrage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = null,
                ),
            ) to "4.1 ${EmergencyStep.MenschenUmgebungFrage.debugName}",

            // isSomeoneNearby = true

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.MenschenUmgebungJa,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = true,
                ),
            ) to "5.1 ${EmergencyStep.MenschenUmgebungJa.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = true,
                ),
            ) to "9.4 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = true,
                ),
            ) to "10.9 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // isSomeoneNearby = false

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.MenschenUmgebungNein,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "11.1 ${EmergencyStep.MenschenUmgebungNein.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.NotrufWiederholt,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "13.1 ${EmergencyStep.NotrufWiederholt.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "9.5 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.10 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // shouldCallBeRepeated = true

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.MenschenUmgebungNein,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = true,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "11.1 ${EmergencyStep.MenschenUmgebungNein.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.NotrufWiederholt,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = true,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "13.1 ${EmergencyStep.NotrufWiederholt.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "9.5 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.11 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // isBreathing = false

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.NotrufAbfrage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = null,
                ),
            ) to "3.2 ${EmergencyStep.NotrufAbfrage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = null,
                ),
            ) to "10.12 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.MenschenUmgebungFrage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = null,
                ),
            ) to "4.2 ${EmergencyStep.MenschenUmgebungFrage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.MenschenUmgebungJa,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = true,
                ),
            ) to "5.2 ${EmergencyStep.MenschenUmgebungJa.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = true,
                ),
            ) to "10.13 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.MenschenUmgebungNein,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "11.2 ${EmergencyStep.MenschenUmgebungNein.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.NotrufWiederholt,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "13.2 ${EmergencyStep.NotrufWiederholt.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.14 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.MenschenUmgebungNein,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = true,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "11.2 ${EmergencyStep.MenschenUmgebungNein.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.NotrufWiederholt,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = true,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "13.2 ${EmergencyStep.NotrufWiederholt.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = false,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.15 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // shouldCallBeMade = null

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemkontrolle,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = null,
                    isSomeoneNearby = null,
                ),
            ) to "7.4 ${EmergencyStep.Atemkontrolle.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.StabileSeitenlage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = null,
                ),
            ) to "8.4 ${EmergencyStep.StabileSeitenlage.debugName}",

            // * BEGIN: breathing && !isCallStarted

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.NotrufAbfrage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = null,
                ),
            ) to "3.3 ${EmergencyStep.NotrufAbfrage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = null,
                ),
            ) to "9.6 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = null,
                ),
            ) to "10.16 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.MenschenUmgebungFrage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = null,
                ),
            ) to "4.3 ${EmergencyStep.MenschenUmgebungFrage.debugName}",

            // isSomeoneNearby = true

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.MenschenUmgebungJa,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = true,
                ),
            ) to "5.3 ${EmergencyStep.MenschenUmgebungJa.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = true,
                ),
            ) to "9.7 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = true,
                ),
            ) to "10.17 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // isSomeoneNearby = false

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.MenschenUmgebungNein,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "11.3 ${EmergencyStep.MenschenUmgebungNein.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.NotrufWiederholt,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "13.3 ${EmergencyStep.NotrufWiederholt.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "9.8 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.18 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // shouldCallBeRepeated = true

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.MenschenUmgebungNein,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = true,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "11.3 ${EmergencyStep.MenschenUmgebungNein.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.NotrufWiederholt,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = true,
                    isCallStarted = null,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "13.3 ${EmergencyStep.NotrufWiederholt.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.Atemueberwachung,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = true,
                    isSomeoneNearby = false,
                ),
            ) to "9.8 ${EmergencyStep.Atemueberwachung.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.MonitorBreathing,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.19 ${EmergencyStep.DalvirelApplizieren.debugName}",

            // isBreathing = false

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.NotrufAbfrage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = null,
                ),
            ) to "3.4 ${EmergencyStep.NotrufAbfrage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = null,
                ),
            ) to "10.20 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.MenschenUmgebungFrage,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = null,
                ),
            ) to "4.4 ${EmergencyStep.MenschenUmgebungFrage.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.MenschenUmgebungJa,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = true,
                ),
            ) to "5.4 ${EmergencyStep.MenschenUmgebungJa.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = true,
                ),
            ) to "10.21 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.MenschenUmgebungNein,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "11.4 ${EmergencyStep.MenschenUmgebungNein.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.NotrufWiederholt,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "13.4 ${EmergencyStep.NotrufWiederholt.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = null,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.22 ${EmergencyStep.DalvirelApplizieren.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.MenschenUmgebungNein,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = true,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "11.4 ${EmergencyStep.MenschenUmgebungNein.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.NotrufWiederholt,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = true,
                    isCallStarted = null,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "13.4 ${EmergencyStep.NotrufWiederholt.debugName}",

            BaseEmergencyStateParcel(
                phase = EmergencyPhase.ApplyDalviRel,
                step = EmergencyStep.DalvirelApplizieren,
                answers = Answers(
                    isResponsive = false,
                    shouldCallBeMade = null,
                    shouldCallBeRepeated = true,
                    isCallStarted = true,
                    isBreathing = false,
                    isSomeoneNearby = false,
                ),
            ) to "10.23 ${EmergencyStep.DalvirelApplizieren.debugName}",
        )
    }
}
