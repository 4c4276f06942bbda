package app.lyrics.core.model;

/** A dialogue category (its name, as the dialogues carry it). */
public class DialogueCategory {
    public String name;

    public DialogueCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
