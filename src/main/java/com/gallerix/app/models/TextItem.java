/*
 * Holds short display strings (hashtags, category labels and quotes), each paired with an optional
 * drawable id and a mutable selection flag. The static factories each build a fresh ArrayList of
 * new TextItem objects on every call, so a selection toggled in one returned list never carries
 * over to a list returned by a later call. stickerCategories() supplies the category labels with
 * icons, and getQuotesForCategory(int) maps a position in that list to the matching quote factory,
 * so the two must keep the same order. Quote strings use an embedded newline to put the
 * attribution on its own line, and the text is handed back unchanged by getText().
 */
package com.gallerix.app.models;

import com.blackbuck.textonphotoeditor.R;

import java.util.ArrayList;

/**
 * Plain holder whose text and resource are fixed at construction, while the selected flag is the
 * only state that can change afterwards, through setSelected.
 */
public class TextItem {
    /**
     * Final and not checked for null, so a null passed to either constructor is stored and
     * returned as is by getText. For quotes the value includes the newline and author line, not
     * just the quote itself.
     */
    private final String text;
    /**
     * Starts false for every item built by either constructor. Among the factories, only
     * emotionHashtags flips it, and only for its first entry.
     */
    private boolean selected;
    /**
     * Left at the int default of 0 by the one-argument constructor, so every hashtag and quote
     * item reports 0 here. Only stickerCategories fills it with drawable ids from R.drawable.
     */
    private int resource;

    /**
     * Used by all hashtag and quote factories; leaves resource at 0 and selected at false, so such
     * items carry text only.
     */
    public TextItem(String text) {
        this.text = text;
    }

    /**
     * Used by stickerCategories to pair a label with an icon id from R.drawable. The id is stored
     * as given, with no check that it points to a real drawable.
     */
    public TextItem(String text, int resource) {
        this.text = text;
        this.resource = resource;
    }

    /**
     * Builds 33 emotion hashtags in a fixed order, with only the first entry marked selected. Each
     * call returns new objects, so a caller that clears or moves the selection in one list does
     * not affect the next list this method returns.
     */
    public static ArrayList<TextItem> emotionHashtags() {
        ArrayList<TextItem> textItems = new ArrayList<>();
        textItems.add(new TextItem("#postmakerapp"));
        // get(0) works only because exactly one item has been added at this point, so index 0 is
        // the entry just created. The flag is set while building, so every fresh list starts with
        // that first tag already selected and all later tags unselected.
        textItems.get(0).setSelected(true);
        textItems.add(new TextItem("#admiration"));
        textItems.add(new TextItem("#alone"));
        textItems.add(new TextItem("#angry"));
        textItems.add(new TextItem("#blessed"));
        textItems.add(new TextItem("#comforted"));
        textItems.add(new TextItem("#concerned"));
        textItems.add(new TextItem("#confident"));
        textItems.add(new TextItem("#crushed"));
        textItems.add(new TextItem("#curious"));
        textItems.add(new TextItem("#determined"));
        textItems.add(new TextItem("#disappointed"));
        textItems.add(new TextItem("#eager"));
        textItems.add(new TextItem("#frustrated"));
        textItems.add(new TextItem("#great"));
        textItems.add(new TextItem("#happy"));
        textItems.add(new TextItem("#hopeful"));
        textItems.add(new TextItem("#intrigued"));
        textItems.add(new TextItem("#lonely"));
        textItems.add(new TextItem("#lost"));
        textItems.add(new TextItem("#loved"));
        textItems.add(new TextItem("#loving"));
        textItems.add(new TextItem("#lucky"));
        textItems.add(new TextItem("#optimistic"));
        textItems.add(new TextItem("#passionate"));
        textItems.add(new TextItem("#peaceful"));
        textItems.add(new TextItem("#pleased"));
        textItems.add(new TextItem("#relaxed"));
        textItems.add(new TextItem("#satisfied"));
        textItems.add(new TextItem("#sensitive"));
        textItems.add(new TextItem("#surprised"));
        textItems.add(new TextItem("#unique"));
        textItems.add(new TextItem("#vulnerable"));
        return textItems;
    }

    // Category indices follow the order of stickerCategories().
    public static ArrayList<TextItem> getQuotesForCategory(int category) {
        // Maps a category position to its quote factory, and each case builds a brand-new list.
        // For example, category 3, the "Congrats" entry in stickerCategories, returns
        // birthdayQuotes(), and category 8 ("Fitness") returns fitnessQuotes(). Every case returns
        // directly, so there is no fall-through between cases.
        switch (category) {
            case 0:
                return TextItem.wisdomQuotes();

            case 1:
                return TextItem.loveQuotes();

            case 2:
                return TextItem.funnyQuotes();

            case 3:
                return TextItem.birthdayQuotes();

            case 4:
                return TextItem.sadQuotes();

            case 5:
                return TextItem.inspirationQuotes();

            case 6:
                return TextItem.friendshipQuotes();

            case 7:
                return TextItem.familyQuotes();

            case 8:
                return TextItem.fitnessQuotes();


        }

        // Reached for any index outside 0 to 8, for example -1 or 9, so the caller gets null
        // rather than an empty list and has to handle that before iterating. Adding a category to
        // stickerCategories without a matching case here lands on this line.
        return null;
    }

    /**
     * Builds 41 general-purpose hashtags, all left unselected because no setSelected call is made,
     * unlike emotionHashtags. The order of the adds is the order the caller receives.
     */
    public static ArrayList<TextItem> generalHashtags() {
        ArrayList<TextItem> textItems = new ArrayList<>();
        textItems.add(new TextItem("#believe"));
        textItems.add(new TextItem("#clothing"));
        textItems.add(new TextItem("#cool"));
        textItems.add(new TextItem("#creativity"));
        textItems.add(new TextItem("#dailyquotes"));
        textItems.add(new TextItem("#desire"));
        textItems.add(new TextItem("#f4f"));
        textItems.add(new TextItem("#fitness"));
        textItems.add(new TextItem("#follow"));
        textItems.add(new TextItem("#followme"));
        textItems.add(new TextItem("#gym"));
        textItems.add(new TextItem("#happiness"));
        textItems.add(new TextItem("#inspirationalquotes"));
        textItems.add(new TextItem("#inspire"));
        textItems.add(new TextItem("#instadaily"));
        textItems.add(new TextItem("#instaquotes"));
        textItems.add(new TextItem("#life"));
        textItems.add(new TextItem("#lifequote"));
        textItems.add(new TextItem("#lifestyle"));
        textItems.add(new TextItem("#love"));
        textItems.add(new TextItem("#motivation"));
        textItems.add(new TextItem("#passion"));
        textItems.add(new TextItem("#picoftheday"));
        textItems.add(new TextItem("#positivequotes"));
        textItems.add(new TextItem("#pretty"));
        textItems.add(new TextItem("#qotd"));
        textItems.add(new TextItem("#quote"));
        textItems.add(new TextItem("#quoted"));
        textItems.add(new TextItem("#quotesoftheday"));
        textItems.add(new TextItem("#saying"));
        textItems.add(new TextItem("#selfie"));
        textItems.add(new TextItem("#success"));
        textItems.add(new TextItem("#successful"));
        textItems.add(new TextItem("#text"));
        textItems.add(new TextItem("#textoftheday"));
        textItems.add(new TextItem("#thegoodlife"));
        textItems.add(new TextItem("#thegoodquote"));
        textItems.add(new TextItem("#wisdom"));
        textItems.add(new TextItem("#word"));
        textItems.add(new TextItem("#wordsofwisdom"));
        textItems.add(new TextItem("#work"));
        return textItems;
    }

    /**
     * Builds the nine quote categories with labels and icons, and positions 0 to 8 are the indices
     * getQuotesForCategory switches on. Inserting, removing or reordering an entry here shifts
     * every later index, so the switch has to change with it or a label will open the wrong quote
     * list or null.
     */
    public static ArrayList<TextItem> stickerCategories() {
        ArrayList<TextItem> textItems = new ArrayList<>();
        // Index 0: the "Quotes" label opens wisdomQuotes(), so the label text and the factory name
        // differ; the same holds for "Congrats" at index 3, which opens birthdayQuotes().
        textItems.add(new TextItem("Quotes", R.drawable.ic_edit_quote));
        textItems.add(new TextItem("Love", R.drawable.ic_edit_love));
        textItems.add(new TextItem("Funny", R.drawable.ic_edit_funny));
        textItems.add(new TextItem("Congrats", R.drawable.ic_edit_congrats));
        textItems.add(new TextItem("Sad", R.drawable.ic_edit_sad));
        // Indices 5 to 8 all reuse the same ic_edit_text drawable, so getResource() gives
        // identical values for these four categories and cannot tell them apart; only the label
        // can.
        textItems.add(new TextItem("Inspire", R.drawable.ic_edit_text));
        textItems.add(new TextItem("Friends", R.drawable.ic_edit_text));
        textItems.add(new TextItem("Family", R.drawable.ic_edit_text));
        textItems.add(new TextItem("Fitness", R.drawable.ic_edit_text));
        return textItems;
    }

    /**
     * Category 0 list of 23 wisdom quotes, each in the form of quote text, a newline, then the
     * author's name, so the author renders on a second line.
     */
    public static ArrayList<TextItem> wisdomQuotes() {
        ArrayList<TextItem> quotes = new ArrayList<>();
        quotes.add(new TextItem("You miss 100% of the shots you don't take \nWayne Gretzky"));
        quotes.add(new TextItem("When ambition ends, happiness begins. \n Thomas Merton"));
        quotes.add(new TextItem("If you can't make it good, at least make it look good. \nBill Gates"));
        quotes.add(new TextItem("The only true wisdom is in knowing you know nothing. \nSocrates"));
        quotes.add(new TextItem("Do not go where the path may lead, go instead where there is no path and leave a trail. \nRalph Waldo Emerson"));
        quotes.add(new TextItem("The more you like yourself, the less you are like anyone else, which makes you unique. \nWalt Disney"));
        quotes.add(new TextItem("Beware of false knowledge; it is more dangerous than ignorance. \nGeorge Bernard Shaw"));
        quotes.add(new TextItem("A man must be big enough to admit his mistakes, smart enough to profit from them, and strong enough to correct them. \nJohn C. Maxwell"));
        quotes.add(new TextItem("By three methods we may learn wisdom: First, by reflection, which is noblest; Second, by imitation, which is easiest; and third by experience, which is the bitterest. \nConfucius"));
        quotes.add(new TextItem("Be happy. It's one way of being wise. \nSidonie Gabrielle Colette"));
        quotes.add(new TextItem("Wisdom begins in wonder. \nSocrates"));
        quotes.add(new TextItem("The less you talk, the more you're listened to. \nPauline Phillips"));
        quotes.add(new TextItem("Obstacles are those frightful things you see when you take your eyes off your goal. \nHenry Ford"));
        quotes.add(new TextItem("We stopped looking for monsters under our bed when we realized they were inside us. \nThe Joker"));
        quotes.add(new TextItem("Silence is a source of great strength. \nLao Tzu"));
        quotes.add(new TextItem("Imagination is more important than knowledge. \nAlbert Einstein"));
        quotes.add(new TextItem("Honesty is the first chapter in the book of wisdom.\nThomas Jefferson"));
        quotes.add(new TextItem("It's better to be a lion for a day than a sheep all your life. \nElizabeth Kenny"));
        quotes.add(new TextItem("A wise man is superior to any insults which can be put upon him, and the best reply to unseemly behavior is patience and moderation. \nMoliere"));
        quotes.add(new TextItem("Winners never quit and quitters never win. \nVince Lombardi"));
        quotes.add(new TextItem("If you only have a hammer, you tend to see every problem as a nail. \nAbraham Maslow"));
        quotes.add(new TextItem("This is what I learned: that everybody is talented, original and has something important to say. \nBrenda Ueland"));
        // Only entry in this list with no newline and no author line, so it renders as a single
        // block of text.
        quotes.add(new TextItem("People hate the truth! Fortunately the truth does not care."));
        return quotes;
    }

    /**
     * Category 1 list of 37 love quotes, each built with the one-argument constructor, so none has
     * an icon and none starts selected.
     */
    public static ArrayList<TextItem> loveQuotes() {
        ArrayList<TextItem> quotes = new ArrayList<>();
        quotes.add(new TextItem("Keep love in your heart. A life without it is like a sunless garden when the flowers are dead\nOscar Wilde"));
        quotes.add(new TextItem("Immature love says: 'I love you because I need you.' Mature love says 'I need you because I love you.' \nErich Fromm"));
        quotes.add(new TextItem("The first duty of love is to listen. \nPaul Tillich"));
        quotes.add(new TextItem("Love does not begin and end the way we seem to think it does. Love is a battle, love is a war; love is a growing up. \nJames A. Baldwin"));
        quotes.add(new TextItem("We love life, not because we are used to living but because we are used to loving. \nFriedrich Nietzsche"));
        quotes.add(new TextItem("Let us always meet each other with smile, for the smile is the beginning of love. \nMother Teresa"));
        quotes.add(new TextItem("Love is composed of a single soul inhabiting two bodies. \nAristotle"));
        quotes.add(new TextItem("Being deeply loved by someone gives you strength, while loving someone deeply gives you courage. \nLao Tzu"));
        quotes.add(new TextItem("The best thing to hold onto in life is each other. \nAudrey Hepburn"));
        quotes.add(new TextItem("Love is like war: easy to begin but very hard to stop. \nH. L. Mencken"));
        quotes.add(new TextItem("Love is a game that two can play and both win. \nEva Gabor"));
        quotes.add(new TextItem("True love is eternal, infinite, and always like itself. It is equal and pure, without violent demonstrations: it is seen with white hairs and is always young in the heart. \nHonore de Balzac"));
        quotes.add(new TextItem("Love is the flower you've got to let grow. \nJohn Lennon"));
        quotes.add(new TextItem("Stolen kisses are always sweetest. \nLeigh Hunt"));
        quotes.add(new TextItem("We loved with a love that was more than love. \nEdgar Allan Poe"));
        quotes.add(new TextItem("Love has no age, no limit; and no death. \nJohn Galsworthy"));
        quotes.add(new TextItem("One is loved because one is loved. No reason is needed for loving. \nPaulo Coelho"));
        quotes.add(new TextItem("We can only learn to love by loving. \nIris Murdoch"));
        quotes.add(new TextItem("If you do not love me I shall not be loved. If I do not love you I shall not love. \nSamuel Beckett"));
        quotes.add(new TextItem("The way to love anything is to realize that it may be lost. \nGilbert K. Chesterton"));
        // The whole literal, including any whitespace after the name, becomes the item's text,
        // since no trimming happens anywhere in this class.
        quotes.add(new TextItem("We need 4 hugs a day for survival. We need 8 hugs a day for maintenance. We need 12 hugs a day for growth. \nVirginia Satir\t"));
        quotes.add(new TextItem("Everything is clearer when you're in love. \nJohn Lenon"));
        quotes.add(new TextItem("Come live in my heart, and pay no rent. \nSamuel Lover"));
        quotes.add(new TextItem("Who, being loved, is poor? \nOscar Wilde"));
        quotes.add(new TextItem("I like not only to be loved, but also to be told I am loved. \nGeorge Eliot"));
        quotes.add(new TextItem("I can live without money, but I cannot live without love. \nJudy Garland"));
        quotes.add(new TextItem("Friendship often ends in love; but love in friendship - never. \nCharles Caleb Colton"));
        quotes.add(new TextItem("There are never enough I Love You's. \nLenny Bruce"));
        quotes.add(new TextItem("Choose your love, Love your choice. \nThomas S. Monson"));
        quotes.add(new TextItem("If you would be loved, love, and be loveable. \nBenjamin Franklin"));
        quotes.add(new TextItem("The love we give away is the only love we keep. \nElbert Hubbard"));
        quotes.add(new TextItem("There is no person that love cannot heal; there is no soul that love cannot save. \nCarlos Santana"));
        quotes.add(new TextItem("You don't have to go looking for love when it's where you come from. \nWerner Erhard"));
        quotes.add(new TextItem("Ultimately love is everything. \nM. Scott Peck"));
        quotes.add(new TextItem("Before I met my husband, I'd never fallen in love. I'd stepped in it a few times. \nRita Rudner"));
        quotes.add(new TextItem("There is only one kind of love, but there are a thousand imitations. \nFrancois de La Rochefoucauld"));
        quotes.add(new TextItem("Love means not ever having to say you're sorry. \nErich Segal"));
        return quotes;
    }

    /**
     * Category 2 list of 48 entries, built in two runs. The first run is mostly one-liners without
     * a newline, and the run that begins after the blank gap uses the same quote, newline, author
     * form as the other lists.
     */
    public static ArrayList<TextItem> funnyQuotes() {
        ArrayList<TextItem> quotes = new ArrayList<>();
        quotes.add(new TextItem("The phrase 'Don't take this the wrong way' has 0% success rate."));

        quotes.add(new TextItem("Life is too short to remove USB safely"));
        quotes.add(new TextItem("Mondays aren't so bad, it's your job that sucks!"));
        quotes.add(new TextItem("He asked me 'What is your favourite position ?' I answere 'CEO'..."));
        quotes.add(new TextItem("Great parenting lies somewhere between 'don't do that' and 'ah what the hell'"));
        quotes.add(new TextItem("That awkward moment when Santa Claus has the same wrapping paper as your mom"));
        quotes.add(new TextItem("I love everybody. Some I love to be around, some I love to avoid, and others I'd love to punch in the face."));
        quotes.add(new TextItem("Life is like a rolercoste, it has its ups and downs. But it's your choice to scream or enjoy the ride."));
        quotes.add(new TextItem("Someone telling me to calm down when I was already calm, unleashes a furry that not even hell can contain"));
        quotes.add(new TextItem("What if rhinos are just fat unicorns?"));
        quotes.add(new TextItem("I only look good in certain lightning (complete darkness)"));
        quotes.add(new TextItem("Who cares if schools doesn't teach us hot to raise a familly or get a job like at least I can find the area of a triangle"));
        quotes.add(new TextItem("Today is the oldes I've ever been and the youngest I'll ever be again"));
        quotes.add(new TextItem("That awesome moment when you get to sleep and you don't have to set up the alarm clock..."));
        quotes.add(new TextItem("You will succeed because most people are lazy"));
        quotes.add(new TextItem("You never realize how boring your life is until someone askes you what you like to do for fun."));
        quotes.add(new TextItem("If you could choose between World Peace and Bill Gate's fortune, what color would your Lamborghini have ?"));
        // One of the few entries in the first run that carries an author line after the newline.
        quotes.add(new TextItem("When I slice onions, onions cry \nChuck Norris"));
        quotes.add(new TextItem("'be strong' I wispered to my Wifi signal"));
        quotes.add(new TextItem("Googleing your symptoms when you don't feel well is the most efficient way to convince yourself  you're dying."));
        quotes.add(new TextItem("And then satan said 'put the alphabet in math'"));
        quotes.add(new TextItem("I would loose weight, but I hate loosing."));
        quotes.add(new TextItem("What if deja vu means you've lost a life and are starting back up from your last checkpoint?"));
        quotes.add(new TextItem("Poor people are just playing like on Hard mode."));
        quotes.add(new TextItem("What if Santa is real but nobody is good enough to get a present?"));
        quotes.add(new TextItem("If only mosquitoes sucked fat instead of blood."));
        quotes.add(new TextItem("Forgetting to take your phone into the bathroom to poop is like fogetting to take a gun to war."));

        // From here to the end of the method, every entry ends with an attributed name on its own
        // line.
        quotes.add(new TextItem("When people get a little too chummy with me I like to call them by the wrong name to let them know I don't really care about them \nRon Swanson"));
        quotes.add(new TextItem("People who think they know everything are a great annoyance to those of us who do. \nIsaac Asimov"));
        quotes.add(new TextItem("Go to Heaven for the climate, Hell for the company. \nMark Twain"));
        quotes.add(new TextItem("My fake plants died because I did not pretend to water them. \nMitch Hedberg"));
        quotes.add(new TextItem("As a child my family's menu consisted of two choices: take it or leave it. \nBuddy Hackett"));
        quotes.add(new TextItem("Weather forecast for tonight: dark. \nGeorge Carlin"));
        quotes.add(new TextItem("Wine is constant proof that God loves us and loves to see us happy. \nBenjamin Franklin"));
        quotes.add(new TextItem("A lot of people are afraid of heights. Not me, I'm afraid of widths. \nSteven Wright"));
        quotes.add(new TextItem("Between two evils, I always pick the one I never tried before. \nMae West"));
        quotes.add(new TextItem("I found there was only one way to look thin: hang out with fat people. \nRodney Dangerfield"));
        quotes.add(new TextItem("Behind every great man is a woman rolling her eyes. \nJim Carrey"));
        quotes.add(new TextItem("Do not take life too seriously. You will never get out of it alive. \nElbert Hubbard"));
        quotes.add(new TextItem("Housework can't kill you, but why take a chance? \nPhyllis Diller"));
        quotes.add(new TextItem("They say marriages are made in Heaven. But so is thunder and lightning. \nClint Eastwood"));
        quotes.add(new TextItem("I cook with wine, sometimes I even add it to the food. \nW. C. Fields"));
        quotes.add(new TextItem("I like long walks, especially when they are taken by people who annoy me. \nFred Allen"));
        quotes.add(new TextItem("I intend to live forever. So far, so good. \nSteven Wright"));
        quotes.add(new TextItem("There are only three things women need in life: food, water, and compliments. \nChris Rock"));
        quotes.add(new TextItem("I haven't spoken to my wife in years. I didn't want to interrupt her. \nRodney Dangerfield"));
        quotes.add(new TextItem("If I had to live my life again, I'd make the same mistakes, only sooner. \nTallulah Bankhead"));
        quotes.add(new TextItem("Laugh and the world laughs with you, snore and you sleep alone. \nAnthony Burgess"));
        return quotes;
    }

    /**
     * Category 3 list of 18 entries, reached from the "Congrats" category. It mixes birthday lines
     * with success and gift quotes, in the order shown.
     */
    public static ArrayList<TextItem> birthdayQuotes() {
        ArrayList<TextItem> quotes = new ArrayList<>();
        // The trailing newline with nothing after it means the text ends in an empty second line
        // rather than an author name.
        quotes.add(new TextItem("Happy Birthday\n"));
        quotes.add(new TextItem("Every year on your birthday, you get a chance to start new. \nSammy Hagar"));
        quotes.add(new TextItem("God gave us the gift of life; it is up to us to give ourselves the gift of living well. \nVoltaire"));
        quotes.add(new TextItem("How old would you be if you didn't know how old you are? \nSatchel Paige"));
        quotes.add(new TextItem("All the world is birthday cake, so take a piece, but not too much. \nGeorge Harrison"));
        quotes.add(new TextItem("It is lovely, when I forget all birthdays, including my own, to find that somebody remembers me. \nEllen Glasgow"));
        quotes.add(new TextItem("To give somebody your time is the biggest gift you can give. \nFranka Potente"));
        quotes.add(new TextItem("Our birthdays are feathers in the broad wing of time. \nJean Paul"));
        quotes.add(new TextItem("Let them eat cake. \nMarie Antoinette"));
        quotes.add(new TextItem("There is still no cure for the common birthday. \nJohn Glenn"));
        // No newline, so this entry has no author line.
        quotes.add(new TextItem("Just hit my 95th birthday, I'm feeling great!"));
        quotes.add(new TextItem("For me, the end of childhood came when the number of candles on my birthday cake no longer reflected my age, around 19 or 20. From then on, each candle came to represent an entire decade. \nYotam Ottolenghi"));
        quotes.add(new TextItem("A successful man is one who can lay a firm foundation with the bricks others have thrown at him. \nDavid Brinkley"));
        quotes.add(new TextItem("To succeed in life, you need two things: ignorance and confidence. \nMark Twain"));
        quotes.add(new TextItem("If everyone is moving forward together, then success takes care of itself. \nHenry Ford"));
        quotes.add(new TextItem("Strive not to be a success, but rather to be of value. \nAlbert Einstein"));
        quotes.add(new TextItem("I've failed over and over and over again in my life and that is why I succeed. \nMichael Jordan"));
        quotes.add(new TextItem("The greatest gift that you can give to others is the gift of unconditional love and acceptance. \nBrian Tracy"));
        return quotes;
    }

    /**
     * Category 4 list of 22 sad quotes in the quote, newline, author form, apart from one
     * unattributed line.
     */
    public static ArrayList<TextItem> sadQuotes() {
        ArrayList<TextItem> quotes = new ArrayList<>();
        quotes.add(new TextItem("I used to think that the worst thing in life was to end up all alone, it's not. The worst thing in life is to end up with people who make you feel alone \nRobin Williams"));
        quotes.add(new TextItem("It's sad when someone you know becomes someone you knew. \nHenry Rollins"));
        quotes.add(new TextItem("The word 'happiness' would lose its meaning if it were not balanced by sadness. \nCarl Jung"));
        quotes.add(new TextItem("I do believe that if you haven't learnt about sadness, you cannot appreciate happiness. \nNana Mouskouri"));
        quotes.add(new TextItem("The walls we build around us to keep sadness out also keeps out the joy. \nJim Rohn"));
        quotes.add(new TextItem("Your pain is the breaking of the shell that encloses your understanding. \nKhalil Gibran"));
        quotes.add(new TextItem("We never taste a perfect joy; our happiest successes are mixed with sadness. \nPierre Corneille"));
        quotes.add(new TextItem("Dying is only one thing to be sad over... Living unhappily is something else. \nMorrie Schwartz"));
        quotes.add(new TextItem("First, accept sadness. Realize that without losing, winning isn't so great. \nAlyssa Milano"));
        quotes.add(new TextItem("I had sadness for breakfast. \nAndy Milonakis"));
        quotes.add(new TextItem("Usually when people are sad, they don't do anything. They just cry over their condition. But when they get angry, they bring about a change. \nMalcolm X"));
        quotes.add(new TextItem("I love my past, I love my present. I am not ashamed of what I have had, and I am not sad because I no longer have it. \nCollete"));
        quotes.add(new TextItem("It is sad not to be loved, but it is much sadder not to be able to love. \nMiguel de Unamuno"));
        quotes.add(new TextItem("The good times of today, are the sad thoughts of tomorrow. \nBob Marley"));
        quotes.add(new TextItem("The sad truth is that excellence makes people nervous. \nShana Alexander"));
        // Single-line entry with no author, unlike its neighbors.
        quotes.add(new TextItem("It doesn't hurt to feel sad from time to time."));
        quotes.add(new TextItem("Let us remember that sorrow alone is the creator of great things. \nErnest Renan"));
        quotes.add(new TextItem("And in real life endings aren't always neat, whether they're happy endings, or whether they're sad endings. \nStephen King"));
        quotes.add(new TextItem("Never make a decision when you are upset, sad, jealous or in love. \nMario Teguh"));
        quotes.add(new TextItem("Fashion is that thing that saved me from being sad. \nLady Gaga"));
        quotes.add(new TextItem("It's sad to know I'm done. But looking back, I've got a lot of great memories. \nBonnie Blair"));
        quotes.add(new TextItem("What makes old age so sad is not that our joys but our hopes cease. \nJean Paul"));

        return quotes;
    }

    /**
     * Category 5 list of 20 inspiration quotes, reached from the "Inspire" label at index 5 of
     * stickerCategories.
     */
    public static ArrayList<TextItem> inspirationQuotes() {
        ArrayList<TextItem> quotes = new ArrayList<>();
        quotes.add(new TextItem("The best and most beautiful things in the world cannot be seen or even touched - they must be felt with the heart \nHelen Keller"));
        quotes.add(new TextItem("Try to be a rainbow in someone's cloud. \nMaya Angelou"));
        quotes.add(new TextItem("We know what we are, but know not what we may be. \nWilliam Shakespeare"));
        quotes.add(new TextItem("Change your thoughts and you change your world. \nNorman Vincent Peale"));
        quotes.add(new TextItem("Health is the greatest gift, contentment the greatest wealth, faithfulness the best relationship. \nBuddha"));
        quotes.add(new TextItem("Don't judge each day by the harvest you reap but by the seeds that you plant. \nRobert Louis Stevenson"));
        quotes.add(new TextItem("It is during our darkest moments that we must focus to see the light. \nAristotle Onassis"));
        quotes.add(new TextItem("Nothing is impossible, the word itself says 'I'm possible'! \nAudrey Hepburn"));
        quotes.add(new TextItem("Our greatest weakness lies in giving up. The most certain way to succeed is always to try just one more time. \nThomas A. Edison"));
        quotes.add(new TextItem("Always do your best. What you plant now, you will harvest later. \nOg Mandino"));
        quotes.add(new TextItem("A creative man is motivated by the desire to achieve, not by the desire to beat others. \nAyn Rand"));
        quotes.add(new TextItem("Start where you are. Use what you have. Do what you can. \nArthur Ashe"));
        quotes.add(new TextItem("If you can dream it, you can do it. \nWalt Disney"));
        // Stored exactly as written, so every character in the literal before the newline shows up
        // in the displayed text.
        quotes.add(new TextItem("The will to win, the desire to succeed, the urge to reach your full potential... these are the keys that will unlock the door to personal excellence.< \nConfucius"));
        quotes.add(new TextItem("The people who influence you are the people who believe in you. \nHenry Drummond"));
        quotes.add(new TextItem("You just can't beat the person who never gives up. \nBabe Ruth"));
        quotes.add(new TextItem("The will to succeed is important, but what's more important is the will to prepare. \nBobby Knight"));
        quotes.add(new TextItem("One way to keep momentum going is to have constantly greater goals. \nMichael Korda"));
        quotes.add(new TextItem("When you fail you learn from the mistakes you made and it motivates you to work even harder. \nNatalie Gulbis"));
        quotes.add(new TextItem("Perseverance is failing 19 times and succeeding the 20th. \nJulie Andrews"));
        return quotes;
    }

    /**
     * Category 6 list of 10 friendship quotes. Every entry after the first ends with a space after
     * the author's name, and that space stays in the text returned by getText.
     */
    public static ArrayList<TextItem> friendshipQuotes() {
        ArrayList<TextItem> quotes = new ArrayList<>();
        quotes.add(new TextItem("One of the most beautiful qualities of true friendship is to understand and to be understood. \nLucius Annaeus Seneca"));
        quotes.add(new TextItem("A single rose can be my garden... a single friend, my world. \nLeo Buscaglia "));
        quotes.add(new TextItem("I cannot even imagine where I would be today were it not for that handful of friends who have given me a heart full of joy. Let's face it, friends make life a lot more fun. \nCharles R. Swindoll "));
        quotes.add(new TextItem("Don't walk behind me; I may not lead. Don't walk in front of me; I may not follow. Just walk beside me and be my friend. \nAlbert Camus "));
        quotes.add(new TextItem("A friend is one who knows you and loves you just the same \nElbert Hubbard "));
        quotes.add(new TextItem("The greatest gift of life is friendship, and I have received it. \nHubert H. Humphrey "));
        quotes.add(new TextItem("Walking with a friend in the dark is better than walking alone in the light. \nHelen Keller "));
        quotes.add(new TextItem("The best time to make friends is before you need them. \nEthel Barrymore "));
        quotes.add(new TextItem("When you choose your friends, don't be short-changed by choosing personality over character. \nSomerset Maugham "));
        quotes.add(new TextItem("The only way to have a friend is to be one. \nRalph Waldo Emerson "));
        return quotes;
    }

    /**
     * Category 7 list of 8 family quotes, each with an author line after the newline.
     */
    public static ArrayList<TextItem> familyQuotes() {
        ArrayList<TextItem> quotes = new ArrayList<>();
        quotes.add(new TextItem("To us, family means putting your arms around each other and being there. \nBarbara Bush"));
        quotes.add(new TextItem("Family means no one gets left behind or forgotten. \nDavid Ogden Stiers"));
        quotes.add(new TextItem("Family is not an important thing. It's everything. \nMichael J. Fox"));
        quotes.add(new TextItem("You don't choose your family. They are God's gift to you, as you are to them. \nDesmond Tutu"));
        quotes.add(new TextItem("A man should never neglect his family for business. \nWalt Disney"));
        quotes.add(new TextItem("When trouble comes, it's your family that supports you. \nGuy Lafleur"));
        quotes.add(new TextItem("There is no such thing as fun for the whole family. \nJerry Seinfeld"));
        quotes.add(new TextItem("My kids give me the balance to live right. \nCeline Dion"));
        return quotes;
    }

    /**
     * Category 8 list of 9 fitness quotes. It is the last category, so it matches the highest
     * index getQuotesForCategory accepts.
     */
    public static ArrayList<TextItem> fitnessQuotes() {
        ArrayList<TextItem> quotes = new ArrayList<>();
        quotes.add(new TextItem("Take care of your body. It's the only place you have to live. \nJim Rohn"));
        quotes.add(new TextItem("To enjoy the glow of good health, you must exercise. \nJohn F. Kennedy"));
        quotes.add(new TextItem("Walking is the best possible exercise. Habituate yourself to walk very far. \nThomas Jefferson"));
        quotes.add(new TextItem("Fitness needs to be perceived as fun and games or we subconsciously avoid it. \nAlan Thicke"));
        quotes.add(new TextItem("True enjoyment comes from activity of the mind and exercise of the body; the two are ever united. \nWilhelm von Humboldt"));
        quotes.add(new TextItem("The first time I see a jogger smiling, I'll consider it. \nJoan Rivers"));
        quotes.add(new TextItem("Practice puts brains in your muscles. \nSam Snead"));
        quotes.add(new TextItem("If it weren't for the fact that the TV set and the refrigerator are so far apart, some of us wouldn't get any exercise at all. \nJoey Adams"));
        quotes.add(new TextItem("Exercise should be regarded as tribute to the heart. \nGene Tunney"));
        return quotes;
    }

    /**
     * Only mutator in the class; the factories call it once, in emotionHashtags, and any other
     * selection changes come from callers. Nothing here clears the flag on other items, so keeping
     * a single selection across a list falls to whoever calls this.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the full stored string, newline and author line included, so a caller that wants
     * only the quote or only the author has to split it itself.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns 0 for every item built with the one-argument constructor, which covers all hashtags
     * and quotes; only category items carry a drawable id.
     */
    public int getResource() {
        return resource;
    }

    /**
     * True at creation only for the first item of an emotionHashtags list, and afterwards whatever
     * setSelected last stored.
     */
    public boolean isSelected() {
        return selected;
    }
}
