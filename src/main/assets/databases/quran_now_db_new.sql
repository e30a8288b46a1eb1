-- Build: rm -f quran_now_db_new.db && sqlite3 quran_now_db_new.db < quran_now_db_new.sql
-- Source of quran_now_db_new.db (QuranDatabase, SQLiteAssetHelper version 19).
-- Urls: base address of each reciter's sura MP3s per region; the app appends "<n>_s.mp3".
-- tbl_bookmarks / tbl_downloads are filled by the app (QuranDbManager).
PRAGMA user_version = 19;
CREATE TABLE Urls (_id INTEGER PRIMARY KEY, reciter TEXT, asia TEXT, eu TEXT, us TEXT);
INSERT INTO Urls (_id, reciter, asia, eu, us) VALUES
(1, 'sudais', 'https://cdn-asia.example/android/quran/sudais/', 'https://cdn-eu.example/android/quran/sudais/', 'https://cdn-us.example/android/quran/sudais/'),
(2, 'basit', 'https://cdn-asia.example/android/quran/basit/', 'https://cdn-eu.example/android/quran/basit/', 'https://cdn-us.example/android/quran/basit/'),
(3, 'alafasy', 'https://cdn-asia.example/android/quran/alafasy/', 'https://cdn-eu.example/android/quran/alafasy/', 'https://cdn-us.example/android/quran/alafasy/');
CREATE TABLE tbl_bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, surah_name TEXT, surah_no INTEGER, ayah_no INTEGER);
CREATE TABLE tbl_downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, temp_name TEXT, download_id INTEGER, surah_no INTEGER, reciter TEXT);
-- Sahih International, suras 1 and 112-114 (the suras the JSON assets hold).
CREATE TABLE engTranslationSaheeh (_id INTEGER PRIMARY KEY, surah_no INTEGER, ayah_no INTEGER, translation TEXT);
INSERT INTO engTranslationSaheeh (surah_no, ayah_no, translation) VALUES
(1, 1, 'In the name of Allah, the Entirely Merciful, the Especially Merciful.'),
(1, 2, '[All] praise is [due] to Allah, Lord of the worlds -'),
(1, 3, 'The Entirely Merciful, the Especially Merciful,'),
(1, 4, 'Sovereign of the Day of Recompense.'),
(1, 5, 'It is You we worship and You we ask for help.'),
(1, 6, 'Guide us to the straight path -'),
(1, 7, 'The path of those upon whom You have bestowed favor, not of those who have evoked [Your] anger or of those who are astray.'),
(112, 1, 'Say, "He is Allah, [who is] One,'),
(112, 2, 'Allah, the Eternal Refuge.'),
(112, 3, 'He neither begets nor is born,'),
(112, 4, 'Nor is there to Him any equivalent."'),
(113, 1, 'Say, "I seek refuge in the Lord of daybreak'),
(113, 2, 'From the evil of that which He created'),
(113, 3, 'And from the evil of darkness when it settles'),
(113, 4, 'And from the evil of the blowers in knots'),
(113, 5, 'And from the evil of an envier when he envies."'),
(114, 1, 'Say, "I seek refuge in the Lord of mankind,'),
(114, 2, 'The Sovereign of mankind,'),
(114, 3, 'The God of mankind,'),
(114, 4, 'From the evil of the retreating whisperer -'),
(114, 5, 'Who whispers [evil] into the breasts of mankind -'),
(114, 6, 'From among the jinn and mankind."');
